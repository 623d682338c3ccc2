/*
 * Builds the title bar view from support_title_bar and maps the TitleBar operations onto its
 * widgets. The right side has a confirm button and two image views, and each setter that sets one
 * of them up makes it the only visible one of the three. setMenuImage and setMenuText reuse the
 * negative image or the confirm button to open a TitleBarPopup, and a tap on a popup row calls
 * that row's ActionItem listener. The back button finishes the activity until setBackClick
 * replaces that listener.
 */
package com.brivitro.base.activity.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.base.R;
import com.brivitro.base.activity.SupportActivity;

import java.util.List;

public class TitleBarImpl implements TitleBar {

    /**
     * Provides the layout inflater in setup and is finished by the default back listener.
     */
    private SupportActivity activity;

    /**
     * Inflated with no parent; the host activity places it in its title slot through getView.
     */
    private View mRoot;
    private TextView titleView;
    private ImageView backView;
    private View minTitlePanel;
    private TextView minTitleView;
    private TextView minSubTitleView;
    private Button confirmView;
    private ImageView negativeView;
    private ImageView positiveView;

    private TitleBarPopup mTitleBarPopup;
    /**
     * Maps a tapped popup row to its ActionItem by position. It ignores the tap when no popup has
     * been set up or when getAction returns null.
     */
    private AdapterView.OnItemClickListener ITEM_CLICK = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mTitleBarPopup == null) {
                return;
            }
            ActionItem actionItem = mTitleBarPopup.getAction(position);
            if(actionItem == null){
                return;
            }
            actionItem.mOnClickListener.onClick(view);
        }
    };

    private View.OnClickListener DEFAULT_BACK_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };

    /**
     * Opens the current popup anchored to the tapped view; before any menu setter has run, a tap
     * does nothing.
     */
    private View.OnClickListener MENU_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTitleBarPopup != null) {
                mTitleBarPopup.show(v);
            }
        }
    };

    public TitleBarImpl(SupportActivity activity) {
        this.activity = activity;
        setup();
    }

    private void setup() {
        mRoot = activity.getLayoutInflater().inflate(R.layout.support_title_bar, null, false);
        titleView = findViewById(R.id.title);
        backView = findViewById(R.id.back);
        minTitlePanel = findViewById(R.id.min_title_panel);
        minTitleView = findViewById(R.id.min_title);
        minSubTitleView = findViewById(R.id.min_sub_title);
        confirmView = findViewById(R.id.confirm);
        negativeView = findViewById(R.id.negative);
        positiveView = findViewById(R.id.positive);
        // Until a caller sets its own listener, back simply finishes the host activity.
        setBackClick(DEFAULT_BACK_CLICK);
    }

    protected View getView() {
        return mRoot;
    }

    /**
     * Searches only inside the title bar root, and the generic return lets each call assign
     * directly to its field type.
     */
    private <T extends View> T findViewById(int id) {
        return mRoot.findViewById(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title is ignored, which leaves the previous title and the panel
        // visibility unchanged.
        if(TextUtils.isEmpty(title)){
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        minTitlePanel.setVisibility(View.GONE);
        titleView.setText(title);
        //这个函数很关键，省着麻烦
        titleView.setSelected(true);
    }

    @Override
    public void setSubTitle(CharSequence title, CharSequence subTitle) {
        if(TextUtils.isEmpty(title)){
            return;
        }
        // Switches from the single title to the two-line panel; only the main title is checked for
        // emptiness, so the subtitle may be empty.
        titleView.setVisibility(View.GONE);
        minTitlePanel.setVisibility(View.VISIBLE);
        minTitleView.setText(title);
        minSubTitleView.setText(subTitle);
    }

    @Override
    public void setBackClick(View.OnClickListener backClick) {
        backView.setOnClickListener(backClick);
    }

    @Override
    public void setMenuDisable() {
        // Hides all three right-hand widgets; the title and back button are untouched.
        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setConfirm(CharSequence text, View.OnClickListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(listener);
        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setConfirmText(CharSequence text) {
        // Changes only the text; the button's listener and visibility stay as they were.
        confirmView.setText(text);
    }

    @Override
    public void setConfirmClick(View.OnClickListener confirmClick) {
        confirmView.setOnClickListener(confirmClick);
        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setNegativeImage(int img, View.OnClickListener negativeClick) {
        negativeView.setImageResource(img);
        negativeView.setOnClickListener(negativeClick);
        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.VISIBLE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setPositiveImage(int img, View.OnClickListener positiveClick) {
        positiveView.setImageResource(img);
        positiveView.setOnClickListener(positiveClick);
        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuImage(int img, List<ActionItem> menuItems) {
        // The menu image reuses the negative image view, and each call replaces the popup with a
        // new one built over menuItems.
        negativeView.setImageResource(img);
        negativeView.setOnClickListener(MENU_CLICK);
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), menuItems);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);
        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.VISIBLE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setMenuText(CharSequence text, List<ActionItem> menuItems) {
        confirmView.setText(text);
        confirmView.setOnClickListener(MENU_CLICK);
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), menuItems);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);
        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setMenuText(CharSequence text, int offset, List<ActionItem> menuItems) {
        confirmView.setText(text);
        confirmView.setOnClickListener(MENU_CLICK);
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), menuItems);
        // Passing the offset to the popup is the only thing this version does that the
        // two-argument version does not.
        mTitleBarPopup.setOffset(offset);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);
        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

}
