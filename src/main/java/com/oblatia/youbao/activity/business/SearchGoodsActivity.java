/*
 * Keeps a search history for goods in preferences and lets the user search again from it. The
 * stored list under SEARCH_HISTORY and the IS_SEARCH_HISTORY flag are the shared state. A keyboard
 * search writes its term to the front of the stored list, and onResume reloads that list into the
 * list view through updateView. Tapping a history row or submitting a term both open
 * GoodsListActivity with the term as "search_goodsName". A footer button wipes the whole history,
 * and the adapter's refresh callback removes a single entry.
 */
package com.oblatia.youbao.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.address.WXFinishEvent;
import com.oblatia.youbao.adapter.SearchGoodsAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.contants.PreferenceConstants;
import com.oblatia.youbao.utils.ImeUtil;
import com.oblatia.youbao.utils.PreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchGoodsActivity extends ActivityBase implements View.OnClickListener {

    private EditText et_search;
    private TextView tv_back, tv_clear;
    private ListView search_listview;
    /**
     * Clear-history button inside the list footer. It is only created in initViews, so updateView,
     * which sets its visibility, must not run before initViews.
     */
    private TextView footview_btn;
    private String searchContent;
    /**
     * Replaced by the list read from preferences in initViews, updateView and the search handler.
     * The row click and remove handlers read this field at the time they fire.
     */
    private ArrayList<String> data = new ArrayList<>();
    private SearchGoodsAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods);
        et_search = findViewById(R.id.et_search);
        tv_back = findViewById(R.id.tv_back);
        tv_clear = findViewById(R.id.tv_clear);
        search_listview = findViewById(R.id.search_listview);
        tv_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from GoodsListActivity, so a term saved by
        // the search handler appears in the list then.
        if (PreferencesUtil.getBooleanData(PreferenceConstants.IS_SEARCH_HISTORY, false)) {  //如果本地已有搜索历史，也就是当集合有数据时
            updateView();
        }
    }

    private void updateView() {
        data = (ArrayList<String>) PreferencesUtil.getObject(PreferenceConstants.SEARCH_HISTORY);  //将所有历史数据取出，存放在集合中，
        // If nothing is stored, the list keeps whatever adapter it had and the footer stays as
        // initViews left it.
        if (data != null) {
            adapter = new SearchGoodsAdapter(this, data);
            search_listview.setAdapter(adapter);
            // The footer button is shown only when there is at least one entry to clear.
            if (data.size() > 0) {
                footview_btn.setVisibility(View.VISIBLE);
            } else {
                footview_btn.setVisibility(View.GONE);
            }
            adapter.setResfreshListener(new SearchGoodsAdapter.OnResfreshListener() {
                @Override
                public void onResfresh(int position) {
                    // Only removes the row when the position is still inside the list. The
                    // shortened history is stored, so the row stays gone on the next visit.
                    if (data.size() > position) {
                        data.remove(position);
                        PreferencesUtil.savaObject(PreferenceConstants.SEARCH_HISTORY, data);
                        // When the last entry goes, the empty list is saved again and the footer
                        // hidden. The flag is set to true, so the next search takes the branch
                        // that reads the stored list.
                        if (data.size() == 0) {
                            PreferencesUtil.saveBooleanData(PreferenceConstants.IS_SEARCH_HISTORY, true);
                            PreferencesUtil.savaObject(PreferenceConstants.SEARCH_HISTORY, data);
                            footview_btn.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    protected void initViews() {
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchGoodsActivity.this, GoodsListActivity.class);
                // The footer counts as a list row whose position equals data.size(), so this check
                // keeps a tap on it from opening a search. For example, with 3 entries, position 3
                // is the footer.
                if (position < data.size()) {
                    intent.putExtra("search_goodsName", data.get(position));
                    startActivity(intent);
                }
            }
        });
        data = (ArrayList<String>) PreferencesUtil.getObject(PreferenceConstants.SEARCH_HISTORY);
        // The footer is built and added here, before updateView first gives the list an adapter.
        LinearLayout footViewLayout = (LinearLayout) View.inflate(this, R.layout.listview_footview, null);
        footview_btn = footViewLayout.findViewById(R.id.footview_btn);
        footview_btn.setOnClickListener(new View.OnClickListener() { //清除历史记录的点击事件
            @Override
            public void onClick(View v) {
                // Stores an empty list and clears the flag, so the next search starts a fresh
                // list. updateView then reloads the stored list to empty the view.
                PreferencesUtil.savaObject(PreferenceConstants.SEARCH_HISTORY, new ArrayList<String>());
                PreferencesUtil.saveBooleanData(PreferenceConstants.IS_SEARCH_HISTORY, false);
                updateView();
                footview_btn.setVisibility(View.GONE);
                toast("已清除历史记录");
            }
        });
        search_listview.addFooterView(footViewLayout);
        if (data != null && data.size() > 0) {
            footview_btn.setVisibility(View.VISIBLE);
        } else {
            footview_btn.setVisibility(View.GONE);
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input of only spaces counts as empty and shows the
                    // toast instead of searching.
                    searchContent = et_search.getText().toString().trim();
                    if (searchContent != null && searchContent.length() != 0 && !searchContent.equals("")) {
                        //隐藏软键盘
                        ImeUtil.hideSoftInput(activity);

                        // With no history yet, a new one-item list is stored and the flag is set.
                        // The data field is not updated here, because onResume will reload the
                        // list later.
                        if (!PreferencesUtil.getBooleanData(PreferenceConstants.IS_SEARCH_HISTORY, false)) {
                            PreferencesUtil.saveBooleanData(PreferenceConstants.IS_SEARCH_HISTORY, true);
                            ArrayList<String> datas = new ArrayList<>();
                            datas.add(searchContent);
                            PreferencesUtil.savaObject(PreferenceConstants.SEARCH_HISTORY, datas);
                        } else {
                            data = (ArrayList<String>) PreferencesUtil.getObject(PreferenceConstants.SEARCH_HISTORY);
                            // The new term goes to index 0, and the loop drops any later copy. For
                            // example, [a,b,c] searched with "b" becomes [b,a,b,c] and then
                            // [b,a,c].
                            data.add(0, searchContent);
                            for (int i = 1; i < data.size(); i++) {
                                if (data.get(i).equals(searchContent)) {
                                    data.remove(i);//将已有历史记录删去
                                }
                            }
                            // Drops the oldest (last) entry once the list passes 100, so 101
                            // entries become 100.
                            if (data.size() > 100) {
                                data.remove(data.size() - 1);
                            }
                            PreferencesUtil.savaObject(PreferenceConstants.SEARCH_HISTORY, data);
                        }
                        //搜索到的内容跳转到搜索结果展示页面
                        Intent intent = new Intent(SearchGoodsActivity.this, GoodsListActivity.class);
                        intent.putExtra("search_goodsName", searchContent);
                        startActivity(intent);
                    } else {
                        toast("查询内容不能为空");
                    }
                    // Returning true consumes the search action. Any other editor action returns
                    // false and gets default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Empties only the input box; the stored history is left as it is.
            case R.id.tv_clear:
                et_search.setText("");
                break;
        }
    }

    /**
     * Undoes the EventBus registration made in onCreate, however the screen goes.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Closes this screen whenever a WXFinishEvent is posted on the default EventBus.
     */
    @Subscribe
    public void onEvent(WXFinishEvent event) {
        finish();
    }
}
