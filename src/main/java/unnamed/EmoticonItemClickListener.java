/*
 * Handles taps in the category strip: saves the tapped position as the selected group, then
 * scrolls the pager to that group's first page.
 */
package unnamed;

import com.selravik.effects.emoticon.intergration.EmoController;

class EmoticonItemClickListener implements EmoController.OnItemClickListener {
    final EmoticonFragment fragment;

    EmoticonItemClickListener(final EmoticonFragment emoticonFragment) {
        fragment = emoticonFragment;
    }

    @Override
    public void onItemClick(final int position) {
        //表情分类item点击事件
        HighChatPreferences.setEmoticonGroupIndex(position);//表情选中位置
        fragment.selectPage(position); //滚动到表情位置
    }
}
