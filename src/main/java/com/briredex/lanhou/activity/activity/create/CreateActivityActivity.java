/*
 * Form screen for creating an activity: the user types a name, people count and description, and
 * picks a type, date-time and address through other screens or a picker. Type and address choices
 * come back as EventBus events tagged select_sports_type_result and select_address_result, so
 * registration in onCreate and unregistration in onDestroy bracket their delivery. Tapping done
 * runs local checks in a fixed order, then sends a CreateActiveRequest. Its success callback shows
 * a HUD whose dismissal closes the screen, while failure shows the message and keeps the form
 * open.
 */
package com.briredex.lanhou.activity.activity.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.SelectAddressActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.adapter.AddressAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.CreateActiveRequest;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.granoeste.validator.IntRangeValidator;
import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CreateActivityActivity extends BaseActivity
        implements View.OnClickListener, CreateActiveRequest.CreateActiveListener, SVProgressHUD.SVProgressHUDListener
{

    private EditText nameEditText;
    /**
     * Package-visible so CreateActivitySelectedTypeList can read the current type; its tag holds
     * the chosen type id as an Integer.
     */
    TextView typeTextView;
    /**
     * Package-visible so CreateActivityDateTimeListener can write the picked time in yyyy-MM-dd
     * HH:mm form, the same pattern isDateInFuture parses.
     */
    TextView dateTextView;
    private TextView addressTextView;
    private EditText peopleEditText;
    private EditText descEditText;
    /**
     * Set only by selectAddressResult, together with addressTextView's text; submitActivity reads
     * its city code, address and coordinates.
     */
    private AddressAdapter.Address selectedAddress;
    private SlideDateTimeListener dateTimeListener;
    private Validators validators;
    /**
     * Category id from the launching intent's cid extra, 0 when absent, sent as the request's cid.
     */
    private long activityCid;

    public CreateActivityActivity()
    {
        // The date listener is built once per screen and reused by every picker opened in
        // showDatePicker.
        dateTimeListener = new CreateActivityDateTimeListener(this);
    }

    /**
     * Parses the shown date-time at minute precision and compares it with now; a time equal to the
     * current instant counts as in the future, an earlier one does not. For example, with now at
     * 10:30:15, a shown 10:30 parses to 10:30:00, compares as -1 and is rejected.
     */
    private boolean isDateInFuture()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        boolean inFuture;
        try
        {
            date = format.parse(dateTextView.getText().toString());
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        if(date.compareTo(new Date()) == -1)
        {
            inFuture = false;
        } else
        {
            inFuture = true;
        }
        return inFuture;
    }

    private void openAddressPicker()
    {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        startActivity(intent);
    }

    private void openTypePicker()
    {
        Intent intent = new Intent(this, SelectSportsTypeActivity.class);
        // The type picker gets a prompt text and the current type text as its initial selection.
        intent.putExtra("tip", getString(R.string.please_select_activity_type));
        intent.putStringArrayListExtra("init_selected", new CreateActivitySelectedTypeList(this));
        startActivity(intent);
    }

    /**
     * A null address leaves any earlier choice and its text in place.
     */
    @Subscriber(tag = "select_address_result")
    private void selectAddressResult(AddressAdapter.Address address)
    {
        if(address != null)
        {
            selectedAddress = address;
            addressTextView.setText(address.address);
        }
    }

    /**
     * Only the first model of the list is used; its id goes into the tag so submitActivity can
     * read it back, and a null or empty list changes nothing.
     */
    @Subscriber(tag = "select_sports_type_result")
    private void selectSportsTypeResult(List<SportTypeModel> list)
    {
        if(list != null && list.size() > 0)
        {
            SportTypeModel sportType = list.get(0);
            typeTextView.setText(sportType.name);
            typeTextView.setTag(Integer.valueOf(sportType.id));
            typeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a 24-hour date-time picker starting at the current time; the chosen value arrives in
     * dateTimeListener.
     */
    private void showDatePicker()
    {
        (new SlideDateTimePicker.Builder(getSupportFragmentManager())).setListener(dateTimeListener).setInitialDate(new Date()).setIs24HourTime(true).build().show();
    }

    /**
     * Checks run in order and only the first failure is shown: field validators, then type, then
     * date presence, then date in the future, then address; the request is sent only if all pass.
     */
    private void submitActivity()
    {

        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        validators.clearError();
        if(!validators.isValid()) {
            SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
        }else if(typeTextView.getText().length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.port_type_can_not_be_empty));
        }else if(dateTextView.getText().toString().isEmpty()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.choose_sport_date));
        }else if(!isDateInFuture()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.port_date_is_wrong));
        }else if(dateTextView.getText().length() != 0 && addressTextView.getText().length() != 0)
        {
            CreateActiveRequest request = new CreateActiveRequest();
            request.listener = this;
            request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
            // The type id is read back from the tag set in selectSportsTypeResult, via its string
            // form.
            request.typeId = Integer.valueOf(String.valueOf(typeTextView.getTag()));
            request.cid = activityCid;
            request.name = nameEditText.getText().toString();
            request.activeTime = dateTextView.getText().toString().trim();
            // The people count is parsed as an integer after the field's IntRangeValidator has
            // been checked above.
            request.maxNum = Integer.valueOf(peopleEditText.getText().toString());
            request.information = descEditText.getText().toString();
            // City code, address text and coordinates all come from the same selected address.
            request.city = selectedAddress.cityCode;
            request.district = selectedAddress.address;
            request.latitude = selectedAddress.latitude;
            request.longitude = selectedAddress.longitude;
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();
            request.create();
            // A masked HUD is shown while the request runs; the listener callbacks replace it with
            // a success or error status.
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }else
        {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.address_can_not_be_empty));
        }
    }

    private void initTitleBar(){
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.create_activity);
        titleBar.setLeftClickListener(new CreateActivityFinishListener(this));
    }

    private void initViews(){
        nameEditText = (EditText)findViewById(R.id.activity_create_activity_name_editText);
        // Name and description are capped at 20 and 100 characters both by input filters here and
        // by the validators in initValidators.
        nameEditText.setHint(String.format(getString(R.string.most_chars_format), 20));
        nameEditText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(20)
        });
        typeTextView = (TextView)findViewById(R.id.activity_create_activity_type_textView);
        dateTextView = (TextView)findViewById(R.id.activity_edit_activity_datetime_textView);
        addressTextView = (TextView)findViewById(R.id.activity_create_activity_address_textView);
        peopleEditText = (EditText)findViewById(R.id.activity_create_activity_people_editText);
        peopleEditText.setHint(String.format(getString(R.string.most_number_of_people_format), 100));
        // Three digits allow values up to 999, so the 0 to 100 limit rests on the validator in
        // initValidators.
        peopleEditText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(3)
        });
        descEditText = (EditText)findViewById(R.id.activity_create_activity_description_editText);
        descEditText.setHint(String.format(getString(R.string.most_chars_format), 100));
        descEditText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(100)
        });
        findViewById(R.id.activity_create_activity_type_layout).setOnClickListener(this);
        findViewById(R.id.activity_create_activity_datetime_layout).setOnClickListener(this);
        findViewById(R.id.activity_create_activity_adderss_layout).setOnClickListener(this);
        findViewById(R.id.activity_create_activity_done_button).setOnClickListener(this);
    }

    private void initValidators(){
        validators = new Validators();
        // Validator errors are not shown on the fields; submitActivity reads getLastError and
        // shows it in a HUD instead.
        validators.setShowError(false);
        // The name must be 1 to 20 characters; each validator carries its own localized message.
        validators.put(nameEditText, new Validator[] {
                new MaxLengthValidator(20, String.format(getString(R.string.something_most_chars_format), getString(R.string.activity_name), 20)), new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.activity_name)))
        });
        validators.put(descEditText, new Validator[] {
                new MaxLengthValidator(100, String.format(getString(R.string.something_most_chars_format), getString(R.string.description), 100))
        });
        // The people count must lie in the range 0 to 100.
        validators.put(peopleEditText, new Validator[] {
                new IntRangeValidator(0, 100, getString(R.string.most_number_of_people_error))
        });
    }

    @Override
    public void onClick(View view)
    {
        int id;
        id = view.getId();
        // Each clickable area is matched by its view id; the ids differ, so at most one branch
        // runs per click.
        if(id == R.id.activity_create_activity_type_layout)
            openTypePicker();
        if(id == R.id.activity_create_activity_datetime_layout)
            showDatePicker();
        if(id == R.id.activity_create_activity_adderss_layout) {
            openAddressPicker();
        }

        if(id == R.id.activity_create_activity_done_button){
            submitActivity();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_activity);
        // cid defaults to 0 when the launching intent has none.
        activityCid = getIntent().getLongExtra("cid", 0L);
        initTitleBar();
        initViews();
        initValidators();
        // Registered last, after the views exist, because the event handlers write into the text
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops result events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSVProgressHUDDismissed()
    {
        if(!isFinishing())
            finish();
    }

    @Override
    public void onCreateFailed(String message)
    {
        // Skipped once the screen is finishing, so no HUD is shown over a closing activity.
        if(!isFinishing())
            SVProgressHUD.showErrorWithStatus(this, message);
    }

    @Override
    public void onCreated(String message)
    {
        if(!isFinishing())
        {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // Attaching the listener after showing success makes the screen close once that HUD is
            // dismissed.
            SVProgressHUD.setListener(this, this);
        }
    }
}
