/*
 * Emoticon input panel made of a category strip (EmoController), a paging view pager and a page
 * indicator. An EmoticonPageBuilder splits the emoji and the emotion sets into groups of pages.
 * The pager holds all pages back to back, so a group starts at the sum of the page counts of the
 * groups before it. Listeners save the selected group and page in HighChatPreferences, and the
 * fragment reads them back to restore a position. EventBus events reload the pages or move the
 * strip; the fragment registers when its view is created and stays registered until
 * unregisterEventBus.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.emoji.model.EmojiconDel;
import com.selravik.effects.emoticon.intergration.EmoController;
import com.selravik.effects.widget.CommonIndicator;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.widget.viewpager.PagingViewPager;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class EmoticonFragment extends Fragment {
    private static final String TAG = EmoticonFragment.class.getSimpleName();

    private RelativeLayout rootView;

    EmoController emoController;
    private ImageView homeButton;
    private PagingViewPager viewPager;
    CommonIndicator indicator;

    /**
     * setupTabs sets its index to 1, and EmoticonPageChangeListener syncs the category strip only
     * while the index is 1.
     */
    EmoticonViewConfig tabController;
    EmoticonPageBuilder pageManager;
    /**
     * False gives 28 emoji slots per page and true gives 21; it is read only when the pages are
     * rebuilt.
     */
    private boolean largeLayout = false;

    public static EmoticonFragment newInstance() {
        return new EmoticonFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        AppLogger.debug(TAG,"onCreateView");
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_emoji_input, null);
        emoController = (EmoController) rootView.findViewById(R.id.emo_controller);
        homeButton = (ImageView) rootView.findViewById(R.id.emoticon_home_iv);
        viewPager = (PagingViewPager) rootView.findViewById(R.id.chat_input_emoticon_vp);
        indicator = (CommonIndicator) rootView.findViewById(R.id.chat_input_emotion_indicator);
        emoController.setCategories(EmoticonManager.getInstance().getEmoticonSets(),
                EmoticonManager.getInstance().getEmotionItemLists());
        // In order: the pager gets its adapter class, then reloadEmoticons hands it the pages, and
        // only then are the listeners attached.
        setupTabs();
        reloadEmoticons();
        bindListeners();
        // The check keeps a recreated view from registering the same fragment a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public EmoController getEmoController() {
        return emoController;
    }

    private void bindListeners() {
        emoController.setOnItemClickListener(new EmoticonItemClickListener(this));
        homeButton.setOnClickListener(new OpenEmotionClickListener(this));
        viewPager.setOnPageChangeListener(new EmoticonPageChangeListener(this));
    }

    private void setupTabs() {
        tabController = new EmoticonViewConfig();
        tabController.setIndex(1);
        tabController.setAdapterClass(ChatEmoticonAdapter.class);//vp的adapter
        if (tabController.getAdapterClass() != null) {
            viewPager.setPagerAdapter(tabController.getAdapterClass());
        }
    }

    private void initData() {

        AppLogger.debug(TAG, "initData");
        // A fresh builder on each call means a reload discards the previous pages. It is filled
        // with the emoji group first, then each emotion group, and buildPages then lays them out.
        pageManager = new EmoticonPageBuilder();
        buildEmojiPages();
        buildEmotionPages();
        pageManager.buildPages();
    }

    private void buildEmojiPages() {
        // Each page holds EMOJI_PAGE_SIZE - 1 emojis plus one delete key. With 28 slots and 60
        // emojis, delete keys go before index 27 and 54 and after the last emoji, giving 63
        // entries: 27+1, 27+1, 6+1.
        final int EMOJI_PAGE_SIZE = largeLayout ? 21 : 28;//表情页大小
        final int size = EmojiconTable.EMOJIS.length;//表情个数
        List<Emojicon> emojiconList = new ArrayList<Emojicon>();
        for (int i = 0; i < size; i++) {
            // i > 0 keeps a delete key off the front of the list.
            if (i > 0 && i % (EMOJI_PAGE_SIZE - 1) == 0) {
                final Emojicon delCon = new EmojiconDel(-1,'1',"-1");//删除表情
                delCon.setType("emoji");
                emojiconList.add(delCon);
            }
            emojiconList.add(EmojiconTable.EMOJIS[i]);
            // Closes the last page, full or short, with a delete key. The test inside the loop
            // only fires before an emoji, so this key is never doubled, and an empty table adds
            // none.
            if (i == size - 1) {
                final Emojicon delCon = new EmojiconDel(-1,'1',"-1");//删除表情
                delCon.setType("emoji");
                emojiconList.add(delCon);
            }
        }

        EmoticonGroup emoGroup = new EmoticonGroup();
        emoGroup.setTitle("emoji");
        // Grid size and page count are fixed here, not derived from the list length.
        emoGroup.setRows(5);
        emoGroup.setColumns(7);
        emoGroup.setPageCount(3);
        // The group is added, then its items are registered.
        pageManager.addGroup(emoGroup);
        pageManager.putItems(emoGroup, emojiconList);
    }

    /**
     * 设置附表情
     */
    private void buildEmotionPages() {
        // Nothing is added until EmoticonManager reports its sets as loaded; until then the pager
        // holds only the emoji group.
        if (EmoticonManager.getInstance().isLoaded()) {
            ArrayList<ArrayList<EmotionItem>> emotionItemLists =
                    EmoticonManager.getInstance().getEmotionItemLists(); //获取表情列表
            if (emotionItemLists != null) {
                for (int i = 0; i < emotionItemLists.size(); i++) {
                    ArrayList<EmotionItem> emotionItems = emotionItemLists.get(i);//获取第i组表情
                    // The page count assumes 8 emotions per page, so 17 items give ceil(17/8) = 3.
                    // Each group is titled by its position in the list.
                    int pageCount = countPages(emotionItems, 8);
                    EmoticonGroup emotionGroup = new EmoticonGroup();
                    emotionGroup.setTitle(String.valueOf(i));
                    emotionGroup.setPageCount(pageCount);
                    pageManager.addGroup(emotionGroup);
                    pageManager.putItems(emotionGroup, emotionItems);
                }
            }
        }
    }

    /**
     * Moves the pager to the saved group, on its saved page if selectGroup keeps it, and
     * highlights that group in the category strip.
     */
    public void restoreSelection() {
        int groupIndex = HighChatPreferences.getEmoticonGroupIndex();
        selectGroup(groupIndex);
        getEmoController().setCurrentItem(groupIndex);
    }

    /**
     * 为 true 时每页 21 个 emoji，否则 28 个
     *
     * @param hasCornerMark
     */
    public void setLargeLayout(boolean hasCornerMark) {
        this.largeLayout = hasCornerMark;
    }

    public void selectPage(int newGroupIndex) {
        scrollToGroup(newGroupIndex);
    }

    /**
     * Keeps the saved page only when returning to the saved group; any other group opens on its
     * first page.
     */
    public void selectGroup(int newGroupIndex) {
        int selectPositon = HighChatPreferences.getEmoticonPageIndex();
        if (newGroupIndex != HighChatPreferences.getEmoticonGroupIndex()) {
            selectPositon = 0;
        }
        scrollToItem(newGroupIndex, selectPositon);
    }

    /**
     * 切换到某一组表情
     *
     * @param newGroupIndex
     */
    public void scrollToGroup(int newGroupIndex) {
        // The group's start page is the sum of the page counts of earlier groups, so groups with
        // 3, 2 and 4 pages put group 2 at pager position 5. A null group adds nothing.
        if (pageManager != null && newGroupIndex<= pageManager.getPages().size()){
            int offset = 0;
            for (int i = 0;i < newGroupIndex;i++){
                EmoticonGroup group = pageManager.getGroup(i);
                if (group != null){
                    offset += group.getPageCount();
                }
            }
            EmoticonPage item = pageManager.getPage(offset);
            if (item != null && indicator != null) {
                // The indicator counts only the target group's pages and starts at the first.
                indicator.setCount(item.getPageCount());
                indicator.setSelectedIndex(0);
            }
            viewPager.setCurrentItem(offset);
        }
    }

    public void scrollToItem(int newGroupIndex, int newItemIndex) {
        if (pageManager != null && newGroupIndex <= pageManager.getPages().size()){
            int offset = 0;
            for (int i = 0;i < newGroupIndex;i++){
                EmoticonGroup group = pageManager.getGroup(i);
                if (group != null){
                    offset += group.getPageCount();
                }
            }
            EmoticonPage item = pageManager.getPage(offset);
            // The pager moves past the group's first page only when the item index lands inside
            // the group. For offset 5 in a 3-page group, item 2 gives position 7, while item 5 or
            // a negative item stays at 5.
            int pos = offset + newItemIndex;
            if (item != null && pos > offset && pos < offset + item.getPageCount()){
                offset = pos;
            }
            if (item != null && indicator != null) {
                int size = item.getPageCount();
                indicator.setCount(size);
                // The indicator falls back to 0 on the same out-of-range input, so it matches the
                // pager position.
                if (newItemIndex >= size || newItemIndex < 0) {
                    newItemIndex = 0;
                }
                indicator.setSelectedIndex(newItemIndex);
            }
            viewPager.setCurrentItem(offset);
        }

    }

    /**
     * Looks only at the first page, which means it only asks whether the first group has more than
     * one page.
     */
    private boolean hasMultiplePages() {
        boolean hasMulti = false;
        if (pageManager != null) {
            EmoticonPage item = pageManager.getPage(0);

            if (item != null && item.getPageCount() > 1) {
                hasMulti = true;
            }
        }
        return hasMulti;
    }

    public void reloadEmoticons() {

        initData();
        applyPageManager(pageManager);
    }

    public void applyPageManager(EmoticonPageBuilder pageManager) {


        this.pageManager = pageManager;
        EmoticonPage item = this.pageManager.getPage(0);
        if (item != null && indicator != null) {
            indicator.setCount(item.getPageCount());
            indicator.setSelectedIndex(0);
        }

        if (!hasMultiplePages()) {
            indicator.setVisibility(View.INVISIBLE);
        }

        viewPager.setCurrentItem(0);
        viewPager.setPages(this.pageManager.getPages());
    }

    /**
     * 页数
     *
     * @param origin   所有表情列表
     * @param pageSize 页大小
     */
    public static int countPages(ArrayList<EmotionItem> origin, int pageSize) {
        int count = 0;
        if (origin != null) {
            // Rounds up, so 17 items at 8 per page is 2.125 and becomes 3. A null list gives 0.
            double page = Math.ceil((double) origin.size() / (double) pageSize);//向上取整
            count = (int) page;
        }
        return count;
    }

    /**
     * 重新加载表情
     *
     * @param event
     */
    public void onEvent(EmoticonEvent event) {

        // The saved group index is read before reloadEmoticons and capped at the number of emotion
        // sets.
        int index = HighChatPreferences.getEmoticonGroupIndex();
        ArrayList<ArrayList<EmotionItem>> list = EmoticonManager.getInstance().getEmotionItemLists();
        if (list != null && index > list.size()) {
            index = list.size();
        }
        reloadEmoticons();
        if (emoController != null) {
            // Type 1 adds a recent-use category to the strip; any other type replaces all
            // categories.
            if (event.getEventType() == 1) {
                emoController.addRecentCategory(list);//增加最近使用表情
            } else {
                emoController.setCategories(EmoticonManager.getInstance().getEmoticonSets(), list);
            }
            emoController.setCurrentItem(index);//滚动到指定位置
            // post defers selectGroup to a later pass of the view's message queue, after the calls
            // above have returned.
            emoController.post(new PageScrollRunnable(this, index));
        }
    }

    /**
     * 选择表情
     *
     * @param event
     */
    public void onEvent(EmotionSelectEvent event) {
        final int index = event.getIndex();
        // Only type 1 is handled: it highlights and saves the group without moving the pager.
        if (event.getType() == 1) {
            emoController.setCurrentItem(index);
            HighChatPreferences.setEmoticonGroupIndex(index);
        }
    }

    /**
     * The fragment stays registered until this is called; no lifecycle method shown here calls it.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
