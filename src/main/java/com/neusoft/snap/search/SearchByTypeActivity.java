/*
 * Shows search results for a single category: a title bar, a search box and a container that holds
 * one SearchTypeFragment. onCreate reads the query, the category and an optional prefetched
 * SearchResultBean from the intent, fills the views and then attaches the listeners. If a result
 * was passed in, it is shown at once without a new search. Later edits, or the keyboard search
 * action, clear the stored result and replace the fragment, so the new fragment loads from its
 * data sources using the current query and category.
 */
package com.neusoft.snap.search;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.KeyboardUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.views.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchByTypeActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;

    /**
     * Current text of the search box. The text watcher keeps it up to date, and it is handed to
     * each new fragment.
     */
    private String query;
    private String searchType;
    private SearchEditText searchEditText;
    private FrameLayout resultLayout;
    /**
     * Result handed in through launch. It is non-null only until the user edits or searches; after
     * that, each fragment fetches its own data.
     */
    private SearchResultBean searchResult;
    private SearchTypeFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_type);
        initData();
        // initView sets the search text before initListener adds the watcher, so the initial query
        // does not fire onTextChanged, which would drop the passed result and rebuild the
        // fragment.
        initView();
        initListener();
        // With no passed result, no fragment is added until the user types or presses search.
        if (searchResult != null) {
            hideKeyboard();
            showResultFragment();
        }

    }

    private void initView() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        searchEditText = (SearchEditText) findViewById(R.id.search_editText);
        resultLayout = (FrameLayout) findViewById(R.id.search_main_result_layout);
        searchEditText.setText(query);
        updateTitle();
    }

    /**
     * Only the three known categories set a title. Any other value, including null
     * (TextUtils.equals accepts null), keeps the title from the layout.
     */
    private void updateTitle() {
        if (TextUtils.equals("normal_msg", searchType)) {
            titleBar.setTitle(getString(R.string.search_chat_msg));
        } else if (TextUtils.equals("user", searchType)) {
            titleBar.setTitle(getString(R.string.search_contact));
        } else if (TextUtils.equals("group", searchType)) {
            titleBar.setTitle(getString(R.string.search_group));
        }
    }

    private void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s.toString();
                // Non-empty text starts a fresh search: clearing searchResult makes the new
                // fragment query its data source instead of reusing the passed result. Empty text
                // only hides the container and leaves the old fragment attached.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchResult = null;
                    showResultFragment();
                } else {
                    resultLayout.setVisibility(View.GONE);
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
                    // The search key also drops the passed result, hides the keyboard and rebuilds
                    // the fragment with the current query.
                    searchResult = null;
                    hideKeyboard();
                    showResultFragment();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the hide call is guarded.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showResultFragment() {
        resultLayout.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is removed and the new one added in the same transaction, so the
        // container holds only the newest fragment. commit applies the change asynchronously.
        if (resultFragment != null) {
            fragmentTransaction.remove(resultFragment);
        }
        resultFragment = SearchTypeFragment.newInstance(query, searchType, searchResult);
        fragmentTransaction.add(R.id.search_main_result_layout, resultFragment);
        fragmentTransaction.commit();
    }

    private void initData() {
        // These keys must match the ones written by launch. A missing extra reads as null, and a
        // null search_result means nothing is preloaded.
        searchType = getIntent().getStringExtra("search_type");
        query = getIntent().getStringExtra("q");
        searchResult = (SearchResultBean) getIntent().getSerializableExtra("search_result");

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch, the search box is passed to KeyboardUtils.handleTouchOutside as the
        // excluded view before normal dispatch. The null check keeps the list empty if the view is
        // not yet bound.
        List<View> excludeViews = new ArrayList<>();
        if (searchEditText != null) {
            excludeViews.add(searchEditText);
        }
        KeyboardUtils.handleTouchOutside(this, ev, excludeViews);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts the activity with the query, the category and an optional prefetched result as
     * extras. A null context does nothing.
     */
    public static void launch(Context context, String query, String searchType, SearchResultBean searchResult) {
        if (context != null) {
            Intent intent = new Intent(context, SearchByTypeActivity.class);
            intent.putExtra("q", query);
            intent.putExtra("search_type", searchType);
            intent.putExtra("search_result", searchResult);
            context.startActivity(intent);
        }
    }
}
