/*
 * Lets a newly registered user pick up to ten favourite sports, saves them to their profile and
 * returns to the login screen. onCreate builds a grid with a header stating the limit and a footer
 * holding submit and skip controls. It then loads sport types into sportTypes, the list shared
 * with SportTypeAdapter, which also tracks the selection. Submitting with nothing selected behaves
 * like skipping; otherwise the selected ids go through UpdateUserBasicInfoApi with the stored
 * session's user id and token.
 */
package com.briredex.lanhou.activity.launcher;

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
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI;
import com.briredex.lanhou.sdk.user.UpdateUserBasicInfoApi;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.library.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class RegisterSelectHobbyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GetSportsTypeAPI.SportsTypeCallback,
		UpdateUserBasicInfoApi.UpdateUserBasicInfoCallback {

	private GridViewWithHeaderAndFooter hobbyGridView;
	private ProgressLayout progressLayout;
	private SportTypeAdapter hobbyAdapter;

	/**
	 * Backing list handed to the adapter; the load callback fills it in place, so the adapter sees
	 * new items after notifyDataSetChanged.
	 */
	private List<SportTypeModel> sportTypes = new ArrayList<SportTypeModel>();

	private void initViews() {
		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
		hobbyGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.activity_register_select_hobby_gridView);
		hobbyGridView.setOnItemClickListener(this);

		// Header text states the selection limit, formatted with 10 to match the check in
		// onItemClick.
		View headerView = getLayoutInflater().inflate(R.layout.header_register_select_hobby, null, false);
		((TextView) headerView.findViewById(R.id.header_register_select_hobby_most_textView)).setText(String.format(getString(R.string.most_select_format),
				10));
		hobbyGridView.addHeaderView(headerView);

		View footerView = getLayoutInflater().inflate(R.layout.footer_register_select_hobby, null, false);
		Button footerButton = (Button) footerView.findViewById(R.id.footer_register_select_hobby_button);
		TextView jumpTextView = (TextView) footerView.findViewById(R.id.footer_register_select_jump_textView);
		footerButton.setOnClickListener(this);
		jumpTextView.setOnClickListener(this);
		hobbyGridView.addFooterView(footerView);

		hobbyAdapter = new SportTypeAdapter(this, sportTypes);
		hobbyGridView.setAdapter(hobbyAdapter);
	}

	private void loadSportTypes() {
		GetSportsTypeAPI getSportsTypeAPI = new GetSportsTypeAPI();
		getSportsTypeAPI.callback = this;
		getSportsTypeAPI.load();
		// The progress view shows until onSuccess shows the content or onFailure shows error text.
		progressLayout.showProgress();
	}

	private void submitHobbies() {
		// No selection is treated as skipping, so no empty hobby list is ever sent.
		if (hobbyAdapter.getSelectedCount() == 0) {
			skipToLogin();
			return;
		}
		List<SportTypeModel> selectedModels = hobbyAdapter.getSelectedItems();
		StringBuilder sb = new StringBuilder();
		// Ids are joined with commas and no trailing separator: ids 3, 7 and 12 give 3,7,12.
		for (SportTypeModel model : selectedModels) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			sb.append(model.id);
		}

		UpdateUserBasicInfoApi updateUserBasicInfoApi = new UpdateUserBasicInfoApi();
		updateUserBasicInfoApi.callback = this;
		// Uses the session that RegisterActivity stored on successful registration.
		updateUserBasicInfoApi.setUserId(SessionManager.getInstance(getApplicationContext()).getUserId());
		updateUserBasicInfoApi.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
		updateUserBasicInfoApi.setHobby(sb.toString());
		updateUserBasicInfoApi.submit();
		SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
	}

	private void skipToLogin() {
		// Hands over to BaseActivity.finishAndClearTo with LoginActivity as the target.
		finishAndClearTo(LoginActivity.class);
	}

	@Override
	public void onSuccess(UserBasicInfoModel userBasicInfo) {
		if (!isFinishing()) {
			SVProgressHUD.dismiss(this);
			finishAndClearTo(LoginActivity.class);
		}
	}

	@Override
	public void onFailure(String message) {
		// Shows the message as error text inside the progress layout.
		progressLayout.showErrorText(message);
	}

	@Override
	public void onSuccess(List<SportTypeModel> models) {
		sportTypes.addAll(models);
		hobbyAdapter.notifyDataSetChanged();
		progressLayout.showContent();
	}

	@Override
	public void onError(String message) {
		// Shows this callback's message in an error HUD unless the activity is finishing.
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer_register_select_hobby_button:
			submitHobbies();
			break;
		case R.id.footer_register_select_jump_textView:
			skipToLogin();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_select_hobby);
		initViews();
		loadSportTypes();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggle selection, allowing at most 10 selected items
		if (hobbyAdapter.isSelected(position)) {
			hobbyAdapter.removeSelection(position);
			hobbyAdapter.notifyDataSetChanged();
		} else if (hobbyAdapter.getSelectedCount() < 10) {
			hobbyAdapter.addSelection(position);
			hobbyAdapter.notifyDataSetChanged();
		}
	}
}
