package unnamed;

import java.util.List;

/**
 * Each type is a single shared constant, so setList overwrites the list for every holder of that
 * type. A later result replaces the list an earlier receiver sees.
 */
public enum CpResultType {

    ALREADY_REACH_THE_SET_VALUE, GET_CP_AFTER_REGISTER_SUCCESS,

    GET_CP_AFTER_REGISTER_FAIL,

    GET_CP_TIP_SUCCESS,

    GET_CP_TIP_FAIL,
    /**
     * constant for get cp tip flag which is need show to user from server
     */
    GET_CP_TIP_FLAG_SHOW,
    /**
     * constant for get cp tip flag which is no need show to user from server
     */
    GET_CP_TIP_FLAG_NOT_SHOW,
    /**
     * constant for a cp tip flag request that failed or returned an undefined flag
     */
    GET_CP_TIP_FLAG_FAIL,

    GET_CP_MORE_SUCCESS,

    GET_CP_MORE_FAIL;

    private List<CpUserEntity> list;

    public List<CpUserEntity> getList() {
        return this.list;
    }

    public void setList(List<CpUserEntity> list) {
        this.list = list;
    }
}
