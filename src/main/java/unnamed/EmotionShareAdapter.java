/*
 * Feeds a sticky-header list of shared emotion groups. The list has an auto-swiping banner of
 * details at the top, emotion rows below it and paged loading at the bottom. Binding the loading
 * footer calls loadMore, which fetches the next page of hot or latest groups through EmoticonApi.
 * The Volley listeners hand the JSON back through deliverResponse, and parseResponse saves the
 * emotions, appends them on the handler and advances page. The requesting flag keeps a second
 * fetch from starting while one is pending, and a failure sets loadFailed so the footer shows
 * error text until a scroll at the bottom clears it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.Section;
import com.selravik.wheetalk.widget.AutoSwipeViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are an optional banner (only when details is non-empty and the header is enabled), emotion rows, a loading or error
 * footer, and an end-of-list tip. Showing the loading footer fetches the next page.
 */
public class EmotionShareAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, StickyListHeadersAdapter {
    /**
     * Next page number to request. It starts at 2, resetPage restores it, and each parsed response
     * advances it by one.
     */
    private volatile int page;
    private AutoSwipeViewPager pager;
    /**
     * Read by PagerTouchListener to turn pull-to-refresh off while the banner is touched. It is
     * set through setRefreshLayout.
     */
    SwipeRefreshLayout refreshLayout;
    Context context;
    /**
     * Created along with the banner header, read by EmotionSharePageChangeListener to refresh the
     * selected page, and dropped by release.
     */
    EmoticonPagerAdapter pagerAdapter;
    /**
     * Banner entries. The banner shows only when this list is non-null and non-empty, and pager
     * positions map onto it modulo its size.
     */
    ArrayList<EmotionDetail> details;
    private List<Emotion> emotions;
    private Object[] sections;
    /**
     * Bound to the looper of the thread that built the adapter. Appended rows, delayed error
     * redraws and the latest-groups error task all run on it.
     */
    Handler handler;
    /**
     * The loading footer row exists only when this is true and the row count, banner included, is
     * at least 10. parseResponse clears it on a short page.
     */
    private boolean footerVisible;
    /**
     * Package-visible so the error listeners can clear it. It is set before a fetch and cleared by
     * parseResponse or an error listener.
     */
    boolean requesting;
    /**
     * A value of 1 makes loadMore fetch hot groups; any other value fetches latest groups.
     */
    private int sortType;
    private boolean noMoreData;
    /**
     * When set, the footer row shows the error text instead of a progress bar, and no fetch is
     * made.
     */
    private boolean loadFailed;
    private TextView errorView;
    private boolean atBottom;
    /**
     * Time of the last retry in milliseconds. Starting at 0 lets the first retry through.
     */
    private long lastScrollTime;
    private ProgressBar loadingBar;
    /**
     * Every row binder created in getView, kept so release can hide them all.
     */
    private ArrayList<EmoticonRowBinder> holders;
    private boolean headerEnabled = true;

    /**
     * Package-level entry that the Volley response listeners use to reach the private
     * parseResponse.
     */
    static void deliverResponse(EmotionShareAdapter adapter, String response) {
        adapter.parseResponse(response);
    }

    /**
     * The passed lists are kept by reference, and parsed pages are appended to the emotions list
     * in place.
     */
    public EmotionShareAdapter(List<Emotion> emotions, Object[] sections, ArrayList<EmotionDetail> details, Context context) {
        super();
        this.footerVisible = false;
        this.requesting = false;
        this.sortType = 1;
        this.page = 2;
        this.noMoreData = false;
        this.loadFailed = false;
        this.atBottom = false;
        this.lastScrollTime = 0;
        this.emotions = emotions;
        this.sections = sections;
        this.context = context;
        this.details = details;
        this.handler = new Handler();
        this.holders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Banner header, emotion rows, then the loading footer and the end-of-list tip
        int count = this.showsBanner() ? 1 : 0;
        if(this.emotions != null) {
            count += this.emotions.size();
        }

        // Example: the banner plus 12 emotions gives 13 rows. With footerVisible set that becomes
        // 14, and without noMoreData no tip is added, so getCount returns 14.
        if((this.footerVisible) && (count >= 10)) {
            ++count;
        }

        // The tip is checked against a count that already includes the loading footer.
        if(this.shouldShowFooter(count)) {
            ++count;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        EmoticonShareItem item;
        int count = this.getCount();
        if(position == 0 && this.showsBanner()) {
            // Emotion rows carry a tag and footers lack the pager, so only an untagged view holding
            // the pager is reused as the banner.
            if((convertView == null) || convertView.getTag() != null
                    || convertView.findViewById(R.id.emoticon_pager) == null) {
                view = this.createHeaderView();
            }
            else {
                view = convertView;
                if(this.pagerAdapter != null) {
                    this.pagerAdapter.setEmotionDetails(this.details);
                }

                LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.emoticon_indicator_ll);
                if(indicatorLayout != null) {
                    this.setupIndicator(indicatorLayout, view);
                    // On rebind the pager keeps its current item, and the current item modulo the
                    // detail count picks the page to refresh.
                    this.pager.setCurrentItem(this.pager.getCurrentItem(), false);
                    this.pagerAdapter.refreshPage(this.pager, this.pager.getCurrentItem() % this.details.size());
                }
            }
        }
        else if((this.footerVisible) && (position == (count - 1)) && (count >= 10)) {
            // The footer row is 50 dp high and fills the width, since -1 is MATCH_PARENT.
            int footerHeight = DensityUtil.dip2px(this.context, 50.0F);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, footerHeight);
            if(!this.loadFailed) {
                this.loadingBar = new ProgressBar(this.context);
                this.loadingBar.setLayoutParams(params);
                view = this.loadingBar;
                // Binding the footer is what triggers the next page fetch. Repeated binds while a
                // fetch is pending are stopped by the requesting check in loadEmotions.
                this.loadMore();
            }
            else {
                this.errorView = new TextView(this.context);
                this.errorView.setGravity(Gravity.CENTER);
                this.errorView.setText(R.string.first_loading_error);
                this.errorView.setLayoutParams(params);
                view = this.errorView;
            }
        }
        else if(this.shouldShowFooter(count) && (position == --count)) {
            TextView tipView = new TextView(this.context);
            tipView.setText(this.context.getString(R.string.emoticon_list_no_more_tips));
            int color = this.context.getResources().getColor(R.color.color_grey_707171);
            tipView.setTextSize(15);
            tipView.setTextColor(color);
            tipView.setGravity(Gravity.CENTER);
            int padding = ((int) this.context.getResources().getDimension(R.dimen.dp_8));
            tipView.setPadding(0, padding, 0, padding);
            view = tipView;
        }
        else {
            // Only emotion rows carry a tag, so untagged banner or footer views are never reused
            // here.
            if((convertView == null) || convertView.getTag() == null) {
                EmoticonListHolder holder = new EmoticonListHolder(this.context);
                holder.inflate(LayoutInflater.from(this.context));
                item = new EmoticonShareItem();
                item.setState(holder);
                view = holder.getView();
                view.setTag(item);
                // Each newly created binder is recorded for release.
                this.holders.add(item);
            }
            else {
                view = convertView;
                item = ((EmoticonShareItem) convertView.getTag());
            }

            // The banner header takes the first row
            int index = this.showsBanner() ? position - 1 : position;

            if(this.emotions != null) {
                // Example: with the banner shown, position 3 binds emotions.get(2).
                item.bindData(this.emotions.get(index));
                item.show();
            }

            // The click listener is rebound on every bind, so a reused view opens the emotion it
            // now shows.
            this.bindItemClick(view, this.emotions.get(index));
        }

        return view;
    }

    /**
     * Does nothing on an empty list. Otherwise it requests 10 groups from offset 0 for the current
     * page: hot groups with type 0 when sortType is 1, latest groups otherwise.
     */
    private void loadMore() {
        if(this.emotions.size() > 0) {
            if(this.sortType == 1) {
                this.loadEmotions(0, 10, this.page, 0);
            }
            else {
                this.loadEmotions(0, 10, this.page);
            }
        }
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(this.context).inflate(R.layout.view_emoticon_pager, null);
        this.pager = (AutoSwipeViewPager) headerView.findViewById(R.id.emoticon_pager);
        LinearLayout indicatorLayout = (LinearLayout) headerView.findViewById(R.id.emoticon_indicator_ll);
        this.pagerAdapter = new EmoticonPagerAdapter(this.details, this.context);
        this.pager.setAdapter(this.pagerAdapter);
        // The pager starts at the detail count times EmoticonPagerAdapter.repeatFactor, halved.
        // Every later use maps a position back to a detail modulo the count; for example, 4
        // details and position 10 give detail 2.
        this.pager.setCurrentItem(this.details.size() * EmoticonPagerAdapter.repeatFactor / 2, false);
        this.pager.setCount(this.details.size());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 1080 px screen and 20 px padding give (1080 - 100) / 4 * 2 + 40 = 530 px.
        int screenWidth = DensityUtil.getScreenWidth(ApplicationContext.getInstance());
        int padding = ((int) this.context.getResources().getDimension(R.dimen.emoticon_left_padding));
        // Two rows of four square cells plus their paddings
        params.height = (screenWidth - padding * 5) / 4 * 2 + padding * 2;
        this.pager.setLayoutParams(params);
        this.setupIndicator(indicatorLayout, headerView);
        this.bindPagerTouch(this.pager);
        return headerView;
    }

    /**
     * Rebuilds the dots from scratch, so calling it again on a reused header never duplicates
     * them. It then shows the current detail's emotion name and attaches a new page change
     * listener that holds these views.
     */
    private void setupIndicator(LinearLayout indicatorLayout, View headerView) {
        int circleSize = ((int) this.context.getResources().getDimension(R.dimen.emoticon_banner_indicator_circle_size));
        indicatorLayout.removeAllViews();
        int index = 0;
        // With a single detail no dots are added. Otherwise the dots are spaced by one diameter
        // through rightMargin, and the first dot is highlighted.
        if(this.details.size() > 1) {
            while(index < this.details.size()) {
                ImageView dot = new ImageView(this.context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                params.rightMargin = circleSize;
                dot.setLayoutParams(params);
                dot.setImageResource(R.drawable.input_effects_indicator_nomal);
                indicatorLayout.addView(dot);
                ++index;
            }

            ((ImageView)indicatorLayout.getChildAt(0)).setImageResource(R.drawable.viewpager_indicator_circle_pink);
        }

        // Needs a non-empty details list because its size is the modulo divisor. getView only
        // builds the banner when showsBanner holds.
        EmotionDetail detail = this.details.get(this.pager.getCurrentItem() % this.details.size());
        TextView descriptionView = (TextView) headerView.findViewById(R.id.emotion_pager_des_tv);
        descriptionView.setText(detail.getEmotion().getName());
        this.bindPageChange(this.pager, indicatorLayout, descriptionView);
    }

    private void bindPagerTouch(ViewPager viewPager) {
        viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    private void bindItemClick(View view, Emotion emotion) {
        view.setOnClickListener(new EmotionShareItemClickListener(this, emotion));
    }

    private void bindPageChange(AutoSwipeViewPager viewPager, LinearLayout indicatorLayout, TextView descriptionView) {
        viewPager.setOnPageChangeListener(new EmotionSharePageChangeListener(this, viewPager, descriptionView, indicatorLayout));
    }

    @Override
    public Object[] getSections() {
        return this.sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Both lookups return section 0 for any input. Sticky headers take their section from
        // getHeaderId instead.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Only a null convertView is inflated; a non-null one is reused as the section layout.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_emoticon_section, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.emoticon_share_section_tx);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.emoticon_share_section_iv);
        // getHeaderId clamps the position, so positions past the end use the last section.
        Section section = ((Section) this.sections[((int) this.getHeaderId(position))]);
        nameView.setText(section.getName());
        // Type 1 gets the hot icon, and every other type gets the share icon.
        if(section.getType() == 1) {
            iconView.setImageResource(R.drawable.emoticon_hot_section_img);
        }
        else {
            iconView.setImageResource(R.drawable.emoticon_share_section_img);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        long sectionId = 0;
        // Example: with 3 sections, position 1 gives 1 and position 7 gives 2. With null sections
        // every position gives 0.
        if((this.sections != null) && (position < this.sections.length)) {
            sectionId = ((long) position);
        } else {
            // Positions past the end fall into the last section
            if (this.sections != null && this.sections.length > 1) {
                sectionId = ((long) (this.sections.length - 1));
            }
        }

        return sectionId;
    }

    /**
     * Whether the banner of hot groups heads the list (on unless turned off).
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    private boolean showsBanner() {
        // Used by both getCount and getView, so the banner row and the one-row index shift always
        // agree.
        return this.headerEnabled && this.details != null && !this.details.isEmpty();
    }

    public void setEmotions(List<Emotion> emotions) {
        this.emotions = emotions;
        this.notifyDataSetChanged();
    }

    /**
     * emotions and details change only when the argument is non-null. sections is always replaced,
     * so passing null clears it.
     */
    public void updateData(List<Emotion> emotions, Object[] sections, ArrayList<EmotionDetail> details) {
        if(emotions != null) {
            this.emotions = emotions;
        }

        this.sections = sections;

        if(details != null) {
            this.details = details;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Sets download state 0 on every emotion whose id matches, not only the first, and then
     * redraws. Nothing happens on a null list.
     */
    public void updateDownloadState(long emotionId) {
        if(this.emotions != null) {
            int index = 0;
            while(true) {
                int matchFlag = 1;
                if(index >= this.emotions.size()) {
                    break;
                }

                long matched = (this.emotions.get(index)).getId() == emotionId ?
                        matchFlag : 0;
                if(matched != 0L) {
                    this.emotions.get(index).setDownloadState(0);
                }

                ++index;
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next getCount. It does not notify by itself.
     */
    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Both overloads return without a request while requesting is set, so a pending fetch blocks
     * another of either kind.
     */
    private void loadEmotions(int start, int size, int page, int type) {
        if(!this.requesting) {
            this.requesting = true;
            new EmoticonApi().fetchHotGroups(start, size, page, type,
                    new EmotionShareHotResponseListener(this), new EmotionShareHotErrorListener(this));
        }
    }

    private void loadEmotions(int start, int size, int page) {
        if(!this.requesting) {
            this.requesting = true;
            new EmoticonApi().fetchLatestGroups(start, size, page,
                    new EmotionShareLatestResponseListener(this), new EmotionShareLatestErrorListener(this));
        }
    }

    /**
     * Marks the failure now and redraws after 1500 ms, which turns the footer into the error text.
     * The retry comes from onScrollStateChanged.
     */
    final void showErrorDelayed() {
        this.loadFailed = true;
        Handler mainHandler = this.handler;
        Runnable task = new NotifyDataChangedDelayedTask(this);
        mainHandler.postDelayed(task, 1500);
    }

    private void parseResponse(String response) {
        // Cleared first, so a new page can be requested even if parsing then fails.
        this.requesting = false;
        try {
            // A missing or non-array data field skips the append but still advances the page.
            JSONArray data = (new JSONObject(response)).optJSONArray("data");
            if(data != null) {
                Type type = new EmotionShareTypeToken(this).getType();
                List list = (List) new Gson().fromJson(data.toString(), type);
                // The whole page is saved to the database before it is shown.
                EmotionDbManager.getInstance().saveEmotions(list);
                // A page shorter than the requested size is the last one
                if((list.size() < 10) || (list.size() <= 0)) {
                    this.footerVisible = false;
                    this.noMoreData = true;
                }

                // Rows are appended on the handler, together with the redraw.
                final List added = list;
                final Runnable notifyTask = new NotifyDataChangedTask(this);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EmotionShareAdapter.this.emotions.addAll(added);
                        notifyTask.run();
                    }
                });
            }

            ++this.page;
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void resetPage() {
        this.page = 2;
    }

    public void setEndReached(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Returns true only when noMoreData is set and the count is above 0. For example, 5 rows with
     * noMoreData give true, 0 rows give false, and 20 rows without noMoreData give false.
     */
    private boolean shouldShowFooter(int count) {
        boolean show = true;
        if(count >= 10) {
            if(this.noMoreData) {
                return show;
            }
        }

        if((count >= 10) || (count == 0) || (!this.noMoreData)) {
            show = false;
        }

        return show;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Stops the banner's auto swipe, hides every recorded row binder, and forgets both the binders
     * and the pager adapter. getView creates a new pager adapter when it next builds a header.
     */
    public void release() {
        if(this.pager != null) {
            this.pager.stopAutoSwipe();
        }

        for(EmoticonRowBinder holder : this.holders) {
            holder.hide();
        }

        this.holders.clear();
        this.pagerAdapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Retry loading when scrolling at the bottom, at most once per second
        if((scrollState != 0) && ( this.atBottom)) {
            long now = System.currentTimeMillis();
            if(now - this.lastScrollTime < 1000L) {
                return;
            }

            // Clearing loadFailed and redrawing brings back the progress footer, whose bind calls
            // loadMore again.
            this.loadFailed = false;
            this.notifyDataSetChanged();
            this.lastScrollTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10, 5 visible and 15 total means the last row is on screen.
        if(firstVisibleItem + visibleItemCount == totalItemCount) {
            this.atBottom = true;
        }
        else {
            this.atBottom = false;
        }
    }
}
