package unnamed;

/**
 * Choices for clearing a chat; each constant's comment gives its meaning.
 */
public enum CleanupAction {
    DELETE_AND_EXIT,         // 删除并退出
    CLEAN_RECORD,            // 不退出，只清除聊天记录
    DO_NOT_DISTURB_ON,     // 打开免打扰
    DO_NOT_DESTURB_OFF,    // 关闭免打扰
}
