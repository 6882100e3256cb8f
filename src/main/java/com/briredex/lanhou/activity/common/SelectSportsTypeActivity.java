/*
 * Shows a grid of sport types loaded from the server and lets the user pick one or, in
 * multi-select mode, up to max_select of them. Intent extras set the mode, the limit, the header
 * tip and the names to preselect. The list is fetched once from onCreate while the progress layout
 * shows a spinner, and onSuccess applies the preselection before showing content. The footer
 * button posts the selected models on EventBus and finishes; an empty selection only shows an
 * error.
 */
package com.briredex.lanhou.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.SportTypeAdapter;
import com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.widget.GridViewWithHeaderAndFooter;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择运动类型Activity
 */
public class SelectSportsTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GetSportsTypeAPI.SportsTypeCallback {

    private ProgressLayout progressLayout;
    private GridViewWithHeaderAndFooter gridView;
    private SportTypeAdapter sportsAdapter;
    /**
     * Backing list handed to sportsAdapter; onSuccess appends to it in place.
     */
    private List<SportTypeModel> sportTypes = new ArrayList<>();
    private boolean multiSelect;
    /**
     * Cap on selections in multi-select mode, defaulting to 1 when the extra is missing;
     * single-select mode does not read it.
     */
    private int maxSelect;
    private String tip;
    /**
     * Names to preselect, matched against SportTypeModel.name; null means nothing is preselected.
     */
    private List<String> initialSelected;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.type);
        titleBar.setLeftClickListener(new SportsTypeCloseListener(this));
    }

    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.activity_select_sports_type_gridView);
        gridView.setOnItemClickListener(this);
        // 添加头
        View header = getLayoutInflater().inflate(R.layout.header_select_sport_type, null, false);
        TextView title = (TextView) header.findViewById(R.id.header_select_sport_type_title_textView);
        title.setText(tip);
        TextView selection = (TextView) header.findViewById(R.id.header_select_sport_type_selection_textView);
        // The header states whether single or multiple selection applies, wrapped in full-width
        // parentheses.
        selection.setText("（" + (multiSelect ? getString(R.string.multi_selection) : getString(R.string.single_selection)) + "）");
        gridView.addHeaderView(header);
        // 添加尾
        View footer = getLayoutInflater().inflate(R.layout.footer_select_sport_type, null, false);
        Button button = (Button) footer.findViewById(R.id.footer_select_sport_type_button);
        button.setOnClickListener(this);
        gridView.addFooterView(footer);

        sportsAdapter = new SportTypeAdapter(this, sportTypes);
        gridView.setAdapter(sportsAdapter);
    }

    private void loadSportTypes() {
        GetSportsTypeAPI api = new GetSportsTypeAPI();
        api.callback = this;
        api.load();

        // The spinner stays until onSuccess shows content or onFailure shows the error text.
        progressLayout.showProgress();
    }

    private void submitSelection() {
        List<SportTypeModel> selectedItems = sportsAdapter.getSelectedItems();
        // Returns without posting when nothing is selected, which keeps the activity open.
        if (selectedItems.isEmpty()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_sports_type));
            return;
        }

        // Subscribers of the "select_sports_type_result" tag receive the list of selected models.
        EventBus.getDefault().post(selectedItems, "select_sports_type_result");
        finish();
    }

    @Override
    public void onFailure(String err) {
        if (this.isFinishing())
            return;

        progressLayout.showErrorText(err);
    }

    @Override
    public void onSuccess(List<SportTypeModel> sportTypes) {
        if (this.isFinishing())
            return;

        // Appends rather than replaces; the list is loaded only once, from onCreate.
        this.sportTypes.addAll(sportTypes);

        // Preselection matches by name at each index, e.g. initial ["a","c"] against loaded
        // [a,b,c] selects indices 0 and 2; these additions are not checked against maxSelect.
        if (initialSelected != null) {
            int count = this.sportTypes.size();
            for (int i = 0; i < count; i++) {
                SportTypeModel type = this.sportTypes.get(i);
                if (initialSelected.contains(type.name)) {
                    sportsAdapter.addSelection(i);
                }
            }
        }

        sportsAdapter.notifyDataSetChanged();
        progressLayout.showContent();
    }

    @Override
    public void onClick(View view) {
        // The footer button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.footer_select_sport_type_button:
                submitSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sports_type);

        // Missing extras give single-select mode, a limit of 1, no preselection and a null tip.
        multiSelect = getIntent().getBooleanExtra("multi_select", false);
        maxSelect = getIntent().getIntExtra("max_select", 1);
        initialSelected = getIntent().getStringArrayListExtra("init_selected");
        tip = getIntent().getStringExtra("tip");

        initTitleBar();
        initViews();
        loadSportTypes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap toggles the item, but a new item is added only while fewer than maxSelect are
        // selected, e.g. with maxSelect 3 and three already selected, a fourth tap does nothing.
        if (multiSelect) {
            if (sportsAdapter.isSelected(position)) {
                sportsAdapter.removeSelection(position);
                sportsAdapter.notifyDataSetChanged();
            } else if (sportsAdapter.getSelectedCount() < maxSelect) {
                sportsAdapter.addSelection(position);
            }
            sportsAdapter.notifyDataSetChanged();
        } else if (!sportsAdapter.isSelected(position)) {
            sportsAdapter.clearSelection();
            sportsAdapter.addSelection(position);
            sportsAdapter.notifyDataSetChanged();
        }
    }
}
