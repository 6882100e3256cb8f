/*
 * Lets the user pick up to four hourly slots across a venue's spaces for one of six dates (today
 * plus five from DateHelper.getDateAfter), then hands them to the confirmation screen. addTabs
 * builds the date tabs and requests prices for the current day, and tab clicks and onResume
 * request again through onDateSelected. Each VenueSpacePriceModel response replaces priceModel and
 * rebuilds the space header, the time header and the grid size. The grid is laid out row by row,
 * with spaces (x) as columns and start times (y) as rows. Grid clicks toggle a cell in the adapter
 * and mirror it into selectedSlots, which drives the summary panel and the submit text.
 */
package com.briredex.lanhou.activity.venue.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.info.BindingMobileActivity;
import com.briredex.lanhou.adapter.VenueOrderPriceAdapter;
import com.briredex.lanhou.library.data.model.ItemGroup;
import com.briredex.lanhou.library.data.model.ItemInfo;
import com.briredex.lanhou.library.widget.MonitorYScrollView;
import com.briredex.lanhou.library.widget.SyncHorizontalScrollView;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.venue.VenueSpacePriceRequest;
import com.briredex.lanhou.sdk.model.venue.VenueSpacePriceModel;
import com.briredex.library.helper.DateHelper;
import com.briredex.library.store.ASFObjectStore;
import com.briredex.library.widget.TitleBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.xiaopan.psts.PagerSlidingTabStrip;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 场地活动预订
 */
public class VenueOrderEventActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MonitorYScrollView.OnScrollListener,
        VenueSpacePriceRequest.VenueSpacePriceCallback,
        PagerSlidingTabStrip.OnClickTabListener,PagerSlidingTabStrip.TabViewFactory{
    /**
     * Read from the "vid" extra, 0 if absent; sent with every price request and copied into the
     * order group.
     */
    private long venueId;
    private String venueName;

    /**
     * Latest price response, null until the first onSuccess. x lists the spaces (columns), y the
     * slot start times (rows), and yy maps each start time to a map from space id strings to cell
     * data holding "price".
     */
    private VenueSpacePriceModel priceModel;

    private View tipLayout;
    private View selectedLayout;

    private GridView gridView;
    private Button submitButton;

    private MonitorYScrollView scrollView;
    private SyncHorizontalScrollView spaceScrollView;
    private HorizontalScrollView fixedHeaderScroll;

    private ProgressLayout progressLayout;

    private PagerSlidingTabStrip tabStrip;

    /**
     * Index into dates of the day being shown; starts at 0, today.
     */
    private int dayIndex;
    private List<Date> dates = new ArrayList<Date>();

    //已经选中的预订
    private SparseArray<ItemInfo> selectedSlots = new SparseArray<ItemInfo>();
    /**
     * Four preset summary rows. refreshSelectionSummary fills them in selectedSlots order, which
     * is ascending grid position because SparseArray keeps its keys sorted.
     */
    private List<LinearLayout> selectedLayouts = new ArrayList<LinearLayout>();

    private void initTitleBar(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.venue_event_selection);
        titleBar.setLeftClickListener(new EventOrderFinishListener(this));
    }

    /**
     * Mirrors one grid toggle into selectedSlots, keyed by grid position. The position is decoded
     * row by row: with 3 spaces, position 7 is space index 1 (7 % 3) at start time index 2 (7 /
     * 3). ItemInfo fields are reused: content holds the price string, title the start time, url
     * the end time, imagePath the space name and id the space id. The confirmation screen reads
     * them with the same meaning.
     */
    private void updateSelection(int position, boolean on){
        //该item被选中或被取消
        if(!on){
            selectedSlots.remove(position);
        }else{
            int spaceIndex = position % priceModel.x.size();
            int priceDateIndex = position / priceModel.x.size();

            String dateString = priceModel.y.get(priceDateIndex);
            String spaceIdString = String.valueOf(priceModel.x.get(spaceIndex).id);

            // yy is parsed into LinkedTreeMap by gson, so the cell is found by the start time
            // string, then by the space id as a string, and its "price" is read as a String.
            String priceString = (String)((LinkedTreeMap)((LinkedTreeMap)priceModel.yy.get(dateString)).get(spaceIdString)).get("price");

            ItemInfo item = new ItemInfo();
            item.content = priceString;
            item.title = dateString;
            item.url = computeEndTime(dateString);
            item.imagePath = priceModel.x.get(spaceIndex).name;
            item.id = Long.valueOf(spaceIdString);
            selectedSlots.put(position, item);
        }
    }

    /**
     * 设置日期标签为选中样式
     */
    private void selectDateTab(View tabView){
        TextView weekTextView = (TextView)tabView.findViewById(R.id.item_venue_order_event_date_week_textView);
        TextView dateTextView = (TextView) tabView.findViewById(R.id.item_venue_order_event_date_date_textView);
        View blockView = tabView.findViewById(R.id.item_venue_order_event_date_block_view);

        weekTextView.setTextColor(getResources().getColor(R.color.colorOrderDateTextSelected));
        dateTextView.setTextColor(getResources().getColor(R.color.colorOrderDateTextSelected));
        blockView.setBackgroundColor(getResources().getColor(R.color.colorOrderDateBlockSelected));
    }

    /**
     * Requests one day's prices using that day at 00:00:01 as the dateline; the answer arrives in
     * onSuccess or onFailure.
     */
    private void loadPrices(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = format.format(date);

        VenueSpacePriceRequest request = new VenueSpacePriceRequest();
        request.callback = this;
        request.dateline = dateText + " 00:00:01";
        request.vid = venueId;
        request.request();
    }

    /**
     * Adds one hour to an "HH:mm" start time to get the slot end, e.g. "09:00" gives "10:00". A
     * wrap to "00:00" is shown as "24:00", so the last slot reads "23:00-24:00". Unparseable input
     * is logged and yields an empty string.
     */
    private String computeEndTime(String string){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        String endString = "";
        try {
            Date date = df.parse(string);

            Calendar now = Calendar.getInstance();
            now.setTime(date);

            //加1小时
            now.set(Calendar.HOUR, now.get(Calendar.HOUR) + 1);

            endString = df.format(now.getTime());

            if("00:00".equals(endString)){
                endString = "24:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return endString;
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_venue_order_evnet_psts);
        tabStrip.setTabViewFactory(this);
        // The tabs act as plain buttons with no ViewPager; clicks arrive in onClickTab.
        tabStrip.setDisableViewPager(true);
        tabStrip.setOnClickTabListener(this);
        tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 表格
        gridView = (GridView) findViewById(R.id.activity_venue_order_event_gridView);
        // priceModel is still null here; the adapter gets the real model in refreshContent.
        gridAdapter = new VenueOrderPriceAdapter(this, priceModel);
        gridView.setAdapter(gridAdapter);
        gridView.setStretchMode(GridView.NO_STRETCH);

        //item点击
        gridView.setOnItemClickListener(this);
        float density = getScreenDensity();
        // 60dp columns with 5dp gaps match the label widths and margins built in
        // refreshSpaceHeader, so the header names line up with the grid columns.
        gridView.setHorizontalSpacing((int)(5*density));
        gridView.setVerticalSpacing((int)(5*density));
        gridView.setColumnWidth((int)(60*density));

        scrollView = (MonitorYScrollView) findViewById(R.id.activity_venue_order_evnet_scrollView);
        scrollView.setOnScrollListener(this);

        fixedHeaderScroll = (HorizontalScrollView) findViewById(R.id.activity_venue_order_event_top_fixed_header_hs);
        spaceScrollView = (SyncHorizontalScrollView) findViewById(R.id.activity_venue_order_evnet_space_shsv);
        // Horizontal scrolling of the space row is mirrored to the fixed header, so the pinned
        // names follow the grid.
        spaceScrollView.setScrollView(fixedHeaderScroll);

        tipLayout = findViewById(R.id.activity_venue_order_event_tip_layout);
        selectedLayout = findViewById(R.id.activity_venue_order_event_selected_layout);

        selectedLayouts.add((LinearLayout)findViewById(R.id.activity_venue_order_event_selected_1_layout));
        selectedLayouts.add((LinearLayout)findViewById(R.id.activity_venue_order_event_selected_2_layout));
        selectedLayouts.add((LinearLayout)findViewById(R.id.activity_venue_order_event_selected_3_layout));
        selectedLayouts.add((LinearLayout)findViewById(R.id.activity_venue_order_event_selected_4_layout));

        submitButton = (Button) findViewById(R.id.activity_venue_order_event_submit_button);
        submitButton.setOnClickListener(this);

        // Stays in the progress state until the first price response arrives, when onSuccess or
        // onFailure switches it.
        progressLayout.showProgress();
    }

    private void onDateSelected(int index){
        dayIndex = index;
        // Also reached from onResume, so each return to the screen refetches the current day's
        // prices behind a masked HUD.
        loadPrices(dates.get(dayIndex));

        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * 取消选中日期样式
     */
    private void deselectDateTab(View tabView){
        TextView weekTextView = (TextView)tabView.findViewById(R.id.item_venue_order_event_date_week_textView);
        TextView dateTextView = (TextView) tabView.findViewById(R.id.item_venue_order_event_date_date_textView);
        View blockView = tabView.findViewById(R.id.item_venue_order_event_date_block_view);

        weekTextView.setTextColor(getResources().getColor(R.color.colorOrderDateTextNormal));
        dateTextView.setTextColor(getResources().getColor(R.color.colorOrderDateTextNormal));
        blockView.setBackgroundColor(getResources().getColor(R.color.colorOrderDateBlockNormal));
    }

    /**
     * 获取屏幕密度
     */
    private float getScreenDensity() {
        // Density converts the dp sizes used for headers and grid into pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Builds the left column of time labels, one per start time plus one extra showing the last
     * slot's end; e.g. y of 09:00 and 10:00 gives "09:00-", "10:00-" and "11:00-". The first label
     * gets a 30dp top margin to clear the space header row, the middle ones 5dp to match the grid
     * spacing, and the extra one none.
     */
    private void refreshTimeHeader(){

        if(priceModel==null || priceModel.y == null){
            return;
        }

        //获取屏幕密度
        float density = getScreenDensity();

        LinearLayout topHeader = (LinearLayout)findViewById(R.id.activity_venue_order_event_left_header);
        topHeader.removeAllViews();

        //多出一行显示最后一个时段的结束时间
        int count = priceModel.y.size() + 1;
        for (int i = 0; i < count; i++) {
            String name;
            if(i == priceModel.y.size()){
                name = computeEndTime(priceModel.y.get(i - 1));
            }else{
                name = priceModel.y.get(i);
            }

            TextView textView = new TextView(this);
            textView.setGravity(Gravity.RIGHT);
            textView.setText(name + "-");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * density));

            if (i == 0) {
                params.setMargins(0, (int)(30*density), 0, 0);
            } else if(i==priceModel.y.size()){
                params.setMargins(0, 0, 0, 0);
            }else{
                params.setMargins(0, (int)(5*density), 0, 0);
            }

            textView.setLayoutParams(params);
            topHeader.addView(textView);
        }

        topHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Builds two identical rows of space names: one scrolls with the content, and the copy in
     * fixedHeaderScroll is pinned and shown by onScroll. Labels are 60dp wide with a 5dp left gap
     * after the first. A single params object is shared by both labels of a column.
     */
    private void refreshSpaceHeader(){
        if(priceModel==null || priceModel.x == null){
            return;
        }

        //获取屏幕密度
        float density = getScreenDensity();

        LinearLayout topHeader = (LinearLayout)findViewById(R.id.activity_venue_order_event_top_header);
        topHeader.removeAllViews();

        LinearLayout topFixedHeader = (LinearLayout)findViewById(R.id.activity_venue_order_event_top_fixed_header);
        topFixedHeader.removeAllViews();

        int count = priceModel.x.size();
        for (int i = 0; i < count; i++) {
            String name = priceModel.x.get(i).name;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(60*density), ViewGroup.LayoutParams.MATCH_PARENT);

            if (i != 0) {
                params.setMargins((int)(5*density), 0, 0, 0);
            }

            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            textView.setText(name);
            textView.setLayoutParams(params);

            topHeader.addView(textView);

            TextView fixedTextView = new TextView(this);
            fixedTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            fixedTextView.setText(name);
            fixedTextView.setLayoutParams(params);

            topFixedHeader.addView(fixedTextView);
        }

        topHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the grid an explicit size: 65dp per column (60 width plus 5 gap) and 45dp per row. For
     * example, 3 spaces and 8 start times at density 2 give 390 by 720 pixels. The column count
     * equals the number of spaces, which updateSelection relies on to decode positions.
     */
    private void refreshGridLayout(){
        if(priceModel!=null){
            float density = getScreenDensity();
            //根据Item个数计算长度
            int width = (int)((65 * (priceModel.x.size())) * density);
            //根据Item的number和行数量计算高度
            int height = (int) (((45 * ((priceModel.y.size())))) * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            gridView.setLayoutParams(params);
            gridView.setNumColumns(priceModel.x.size());

            gridView.setFocusable(false);
        }
    }

    private void refreshContent(){
        refreshSpaceHeader();
        refreshTimeHeader();
        refreshGridLayout();

        // For today the adapter gets the current hour as "HH:00", e.g. "14:00" at 14:37; for other
        // days it gets null.
        Date startDate = dates.get(dayIndex);
        Date currentDate = new Date(System.currentTimeMillis());

        //当天
        if(DateHelper.isSameDate(startDate, currentDate)){
            gridAdapter.setSelectedDate(currentHourText());
        }else{
            gridAdapter.setSelectedDate(null);
        }

        gridAdapter.setPriceModel(priceModel);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Appends today and the five following dates; it adds on every call, so it must run once,
     * which addTabs does.
     */
    private void buildDateList(){
        Date startDate = new Date(System.currentTimeMillis());
        dates.add(startDate);

        for (int i = 1; i <= 5; i++) {
            Date date = DateHelper.getDateAfter(startDate, i);
            dates.add(date);
        }
    }

    /**
     * Shows the tip when nothing is selected and the summary panel otherwise. Each of the first
     * selectedSlots.size() rows gets "start-end" in its tag "1" child and the space name in its
     * tag "2" child, and unused rows are hidden. The button shows the total before the submit
     * label, e.g. 80 plus the yuan string; a zero total, including free slots, shows only the
     * label.
     */
    private void refreshSelectionSummary(){
        tipLayout.setVisibility(selectedSlots.size()==0 ? View.VISIBLE : View.GONE);
        selectedLayout.setVisibility(selectedSlots.size()==0 ? View.GONE : View.VISIBLE);

        BigDecimal amount = new BigDecimal(0);

        for (int i = 0; i < selectedLayouts.size(); i++) {
            LinearLayout itemLayout = selectedLayouts.get(i);

            if(i < selectedSlots.size()){
                itemLayout.setVisibility(View.VISIBLE);

                ItemInfo info = selectedSlots.valueAt(i);

                for (int j = 0; j < itemLayout.getChildCount(); j++) {
                    TextView textView = (TextView)itemLayout.getChildAt(j);

                    if("1".equals(textView.getTag())){
                        textView.setText(info.title + "-" + info.url);
                    }else if("2".equals(textView.getTag())){
                        textView.setText(info.imagePath);
                    }
                }

                amount = amount.add(new BigDecimal(info.content));
            }else{
                itemLayout.setVisibility(View.GONE);
            }
        }

        if(amount.compareTo(new BigDecimal(0)) == 0){
            submitButton.setText(R.string.submit_order);
        }else{
            String submitText = String.format("%s%s %s", amount.toString(), getString(R.string.yuan), getString(R.string.submit_order));
            submitButton.setText(submitText);
        }
    }

    /**
     * Hour text in the same "HH:00" form as the y start times, e.g. 14:37 gives "14:00".
     */
    private String currentHourText(){
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat("HH");
        String hourText = format.format(date);
        hourText += ":00";

        return hourText;
    }

    /**
     * Checks run in order (login, bound mobile, non-empty selection); each failure opens a screen
     * or dialog and stops there.
     */
    private void onSubmitClick(){
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        //检测登录
        if(!sessionManager.isLoggedIn()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        //检测完全绑定
        if(TextUtils.isEmpty(sessionManager.getMobile())){
            startActivity(new Intent(this, BindingMobileActivity.class));
            return;
        }

        if(selectedSlots.size()==0){
            new AlertDialog.Builder(this)
                    .setMessage(R.string.please_select_venue_event)
                    .setNeutralButton(R.string.ok, null).show();
            return;
        }

        goToConfirm();
    }

    /**
     * The group is handed over through ASFObjectStore, and only its key goes in the intent. Items
     * follow ascending grid position, matching the summary rows.
     */
    private void goToConfirm(){
        ItemGroup group = new ItemGroup();
        group.date = dates.get(dayIndex);
        group.title = venueName;
        group.id = venueId;

        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = 0; i < selectedSlots.size(); i++) {
            ItemInfo item = selectedSlots.valueAt(i);
            items.add(item);
        }

        group.items = items;

        // The confirmation screen reads the group back with the "venueEventKey" extra.
        String key = ASFObjectStore.getDefault().pushWeak(group);

        Intent intent = new Intent(this, VenueConfirmEventOrderActivity.class);
        intent.putExtra("venueEventKey", key);
        startActivity(intent);
    }

    /**
     * Clears both the adapter's toggles and selectedSlots; they must stay in step because
     * onItemClick reads the adapter while the summary reads selectedSlots.
     */
    private void resetSelection(){
        gridAdapter.clearSelection();
        gridAdapter.notifyDataSetChanged();

        selectedSlots.clear();

        refreshSelectionSummary();
    }

    /**
     * Posted by VenueConfirmEventOrderActivity after an order succeeds; the venue id argument is
     * not used.
     */
    @Subscriber(tag = "venue_order_success")
    private void venueOrderSuccess(long venueId){
        resetSelection();
    }

    //滚动事件
    @Override
    public void onScroll(int y) {
        //当Y等于0的时候要显隐藏fixedHeader
        if (y > 0) {
            //显示
            fixedHeaderScroll.setVisibility(View.VISIBLE);
        } else if (y <= 0) {
            fixedHeaderScroll.setVisibility(View.INVISIBLE);
        }
    }

    //CallBack
    @Override
    public void onSuccess(VenueSpacePriceModel priceModel) {
        if(!isFinishing()) {
            // Each response replaces the model entirely and rebuilds headers and grid. The
            // progress layout switches to content only on the first load; later loads just dismiss
            // the HUD from onDateSelected.
            this.priceModel = priceModel;

            refreshContent();

            if(progressLayout.isProgress()){
                progressLayout.showContent();
            }

            if(SVProgressHUD.isShowing(this)) {
                SVProgressHUD.dismiss(this);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        if(!isFinishing()) {
            // During the first load the error replaces the progress layout; later failures show an
            // error HUD over the existing grid.
            if (progressLayout.isProgress()) {
                progressLayout.showErrorText(message);

                if(SVProgressHUD.isShowing(this)) {
                    SVProgressHUD.dismiss(this);
                }
            }else{
                SVProgressHUD.showErrorWithStatus(this, message);
            }
        }
    }

    //PagerSlidingTabStrip.OnClickTabListener
    /**
     * 选中日期事件
     * @param tab 点击的日期标签
     * @param index 位置，对应日期数组
     */
    @Override
    public void onClickTab(View tab, int index) {
        // Clicking the day already shown does nothing. The old tab is deselected using the
        // previous dayIndex before onDateSelected changes it. The selection is cleared because
        // slots belong to one day.
        if(dayIndex != index){
            //选中，取消选中
            selectDateTab(tab);
            deselectDateTab(tabStrip.getTab(dayIndex));

            //重置选择为空
            resetSelection();

            //选择日期触发事件
            onDateSelected(index);
        }
    }

    //PagerSlidingTabStrip.TabViewFactory
    @Override
    public void addTabs(ViewGroup tabsContainer, int dividerColor) {
        // Called by the tab strip to create the tab views. The dates are built here, then each tab
        // shows month/day and weekday; the current tab is styled as selected and its prices are
        // requested.
        buildDateList();

        SimpleDateFormat format = new SimpleDateFormat(String.format("MM%sdd%s", getString(R.string.month), getString(R.string.day)));

        for (int i = 0; i < dates.size(); i++) {
            View dateView = LayoutInflater.from(this).inflate(R.layout.item_venue_order_event_date, null);
            tabsContainer.addView(dateView);

            TextView weekTextView = (TextView)dateView.findViewById(R.id.item_venue_order_event_date_week_textView);
            TextView dateTextView = (TextView) dateView.findViewById(R.id.item_venue_order_event_date_date_textView);

            Date date = dates.get(i);

            dateTextView.setText(format.format(date));
            weekTextView.setText(DateHelper.getWeek(this, date));
        }

        //选中
        selectDateTab(tabsContainer.getChildAt(dayIndex));

        //载入数据
        loadPrices(dates.get(dayIndex));
    }

    // View.OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_venue_order_event_submit_button:
                onSubmitClick();
                break;
        }
    }

    // AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At most four slots can be held, matching the four summary rows and the four confirmation
        // rows; deselecting stays allowed at the limit. Sold cells are rejected next, and only
        // then is the adapter toggled and its new state mirrored into selectedSlots.
        if (selectedSlots.size() >= 4 && !gridAdapter.isSelected(position)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.too_many_times_your_chosen_venue_event)
                    .setNeutralButton(R.string.ok, null).show();
            return;
        }

        if (gridAdapter.isDisabled(position)) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.this_venue_event_has_been_sold));
            return;
        }

        boolean on = gridAdapter.toggleSelection(position);
        gridAdapter.notifyDataSetChanged();

        updateSelection(position, on);
        refreshSelectionSummary();
    }

    /**
     * Holds the per-position toggled and sold state that onItemClick and resetSelection query.
     */
    private VenueOrderPriceAdapter gridAdapter;

    // Lifecyles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_venue_order_event);

        // Defaults to 0 when the caller passes no venue id.
        venueId = getIntent().getLongExtra("vid", 0);
        venueName = getIntent().getStringExtra("venueName");

        initTitleBar();
        initViews();

        // Registers so venueOrderSuccess receives the confirmation screen's event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches the current day whenever the screen returns to the foreground, so slots booked
        // meanwhile are reflected.
        onDateSelected(dayIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
