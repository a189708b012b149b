/*
 * Runs the combined search screen: a back control, a search box and a container for a
 * SearchMainFragment that previews every category. Each non-empty edit, and each press of the
 * keyboard search key, removes the current fragment and adds a new one built from the current
 * text. That new fragment starts its own loads when its view is created. Clearing the box does not
 * remove the fragment; it hides the container and the fragment's main layout.
 */
package com.neusoft.snap.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.utils.KeyboardUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.views.SearchEditText;
import com.statusbar.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends NmafFragmentActivity {
    private RelativeLayout backLayout;
    private SearchEditText searchEditText;
    private FrameLayout resultLayout;
    /**
     * Fragment currently in the container, or null before the first search. It is kept so the next
     * search can remove it.
     */
    private SearchMainFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        searchEditText = (SearchEditText) findViewById(R.id.search_editText);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        resultLayout = (FrameLayout) findViewById(R.id.search_main_result_layout);
    }

    private void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, which this class overrides to call finish.
                onBackPressed();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Every keystroke that leaves text builds a new fragment, so each change starts
                // new loads for the whole text. For example, typing "abc" creates three fragments
                // in turn, each replacing the previous one.
                if (!TextUtils.isEmpty(s.toString())) {
                    resultLayout.setVisibility(View.VISIBLE);
                    if (resultFragment != null) {
                        fragmentTransaction.remove(resultFragment);
                    }
                    resultFragment = SearchMainFragment.newInstance(s.toString());
                    fragmentTransaction.add(R.id.search_main_result_layout, resultFragment);
                    fragmentTransaction.commit();
                } else {
                    // Clearing the text keeps the fragment attached but hides both the container
                    // and the fragment's main layout.
                    resultLayout.setVisibility(View.GONE);
                    if (resultFragment != null) {
                        resultFragment.hideMainLayout();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果是搜索键，则执行搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard before searching; getSystemService may return null.
                    InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    resultLayout.setVisibility(View.VISIBLE);
                    if (resultFragment != null) {
                        fragmentTransaction.remove(resultFragment);
                    }
                    // Reads the box's current text directly, so pressing search re-runs the loads
                    // even when the text matches the fragment already shown.
                    resultFragment = SearchMainFragment.newInstance(searchEditText.getText().toString());
                    fragmentTransaction.add(R.id.search_main_result_layout, resultFragment);
                    fragmentTransaction.commit();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 50);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch, passes the search box to KeyboardUtils.handleTouchOutside as the
        // excluded view, then dispatches normally.
        List<View> excludeViews = new ArrayList<>();
        if (searchEditText != null) {
            excludeViews.add(searchEditText);
        }
        KeyboardUtils.handleTouchOutside(this, ev, excludeViews);
        return super.dispatchTouchEvent(ev);
    }
}
