/*
 * Checks that the chapter list in GotoSomeDayctivity reuses a row passed back to getView. The same
 * view and the same tag object come back, showing the text of the new position.
 */
package com.brilenex.cityline.base;

import android.view.View;
import android.widget.*;
import com.brilenex.cityline.R;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.setting.GotoSomeDayctivity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    @Test
    public void rowInflatedOnceAndRebound() {
        GameProgressManager g = GameProgressManager.INSTANCE;
        g.load();
        List<SubtitleLine> lines = new ArrayList<>(g.getChapter("1").getSubtitlelines());
        lines.addAll(g.getChapter("2").getSubtitlelines());
        // Progress is set to the lines of chapters 1 and 2, an empty list and chapter 2 as
        // current, before the activity is built.
        g.setPlayingState(lines, new ArrayList<>(), g.getChapter("2"));
        ListView list = Robolectric.buildActivity(GotoSomeDayctivity.class).setup().get().findViewById(R.id.lv_chapters);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        Object binder = row.getTag();
        assertEquals("你好，有人在吗？", ((TextView) row).getText().toString());
        // Passing the row as the recycled view must return it unchanged, rebound to position 1.
        assertSame(row, adapter.getView(1, row, list));
        assertSame(binder, row.getTag());
        assertEquals("谢谢你，我就知道你会答应。", ((TextView) row).getText().toString());
    }
}
