package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Searches the local, cloud and online labels by name; a picked label goes to the callback.
 */
public class DzSearchActivity extends DzActivity {
    EditText searchText;
    DzListView resultList;
    View emptyText;
    // The searched words; null until the first search.
    String keyword;

    // Changes (1 to 4) of the local, cloud and online lists search again.
    final Handler localHandler = new DzSearchMessageHandler(this);
    final Handler cloudHandler = new DzSearchResultHandler(this);
    final Handler onlineHandler = new DzSearchStatusHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(StringIds.str_search);
        searchText = findViewById(ViewIds.et_search);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList = findViewById(ViewIds.searched_label_list);
        resultList.setOnItemClickListener(new SearchResultClickListener(this));
        emptyText = findViewById(ViewIds.emptyText);
        LabelsManager.sLocalLabels.piLabelChanged.addHandler(localHandler);
        LabelsManager.sCloudLabels.piLabelChanged.addHandler(cloudHandler);
        LabelsManager.sOnlineLabels.piLabelChanged.addHandler(onlineHandler);
    }

    @Override
    protected void onDestroy() {
        LabelsManager.sLocalLabels.piLabelChanged.removeHandler(localHandler);
        LabelsManager.sCloudLabels.piLabelChanged.removeHandler(cloudHandler);
        LabelsManager.sOnlineLabels.piLabelChanged.removeHandler(onlineHandler);
        super.onDestroy();
    }

    /** The search button and the keyboard's search key; an empty search asks for words. */
    public void onSearchClick(View view) {
        String text = searchText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, StringIds.DzCommon_pleaseInputSomething, Toast.LENGTH_SHORT).show();
            return;
        }
        keyword = text;
        refreshResults();
    }

    /** Lists the labels whose shown name holds the searched words; with none, says so. */
    void refreshResults() {
        if (keyword == null) {
            return;
        }
        List<LabelsManager.LabelInfo> found = new ArrayList<LabelsManager.LabelInfo>();
        for (LabelsManager manager : new LabelsManager[]{LabelsManager.sLocalLabels, LabelsManager.sCloudLabels, LabelsManager.sOnlineLabels}) {
            for (LabelsManager.LabelInfo label : manager.getLabels()) {
                if (StringUtils.containsIgnoreCase(label.getShownLabelName(), keyword)) {
                    found.add(label);
                }
            }
        }
        TemplateListActivity.setItems(resultList, TemplateListActivity.toItems(found));
        emptyText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onLabelSelected(LabelsManager.LabelInfo labelInfo) {
        finishOk(labelInfo);
    }
}
