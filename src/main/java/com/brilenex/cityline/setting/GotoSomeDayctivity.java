package com.brilenex.cityline.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.busevents.ChangeChapterEvent;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.util.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the story's chapters that are in the current lines; choosing one tells the chat to replay
 * it and returns there.
 */
public class GotoSomeDayctivity extends BaseActivity {
    private ChapterListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto_some_day);
        setTitleText(getString(R.string.goto_some_day_title));
        // The list is built once, in onCreate, and is not refreshed while this screen stays open.
        adapter = new ChapterListAdapter(this, findPlayedChapters());
        ListView listView = (ListView) findViewById(R.id.lv_chapters);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChapterClickListener());
    }

    /**
     * Chapters in story order that have a line among the current lines.
     */
    private List<Chapter> findPlayedChapters() {
        List<Chapter> played = new ArrayList<Chapter>();
        List<Chapter> chapters = GameProgressManager.INSTANCE.getChapters();
        // Story order is kept. Chapters not in the current lines are skipped, so list positions
        // differ from story indices.
        for (int i = 0; i < chapters.size(); i++) {
            if (GameProgressManager.INSTANCE.isChapterInCurrentLines(chapters.get(i).getId())) {
                played.add(chapters.get(i));
            }
        }
        return played;
    }

    /**
     * Posts the chosen chapter's id and goes back to the existing chat screen.
     */
    private class ChapterClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the filtered list, so the chapter is taken from the adapter and not
            // from getChapters.
            Chapter chapter = adapter.getItem(position);
            // The event is posted before the chat screen comes forward and this screen finishes.
            EventBus.getDefault().post(new ChangeChapterEvent(chapter.getId()));
            ActivityLauncher.startToChatActivityWithFlag(GotoSomeDayctivity.this);
            // This screen finishes so that Back from the chat does not return here.
            finish();
        }
    }
}
