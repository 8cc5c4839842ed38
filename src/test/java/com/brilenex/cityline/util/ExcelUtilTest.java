/*
 * Runs ExcelUtil.setType, then opens story_json_xls_10.xls from app storage with jxl and checks
 * that the type column is filled for bracketed content rows.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;
import java.io.File;
import jxl.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {

    @Test
    public void typeColumnFilledForBracketedRows() throws Exception {
        ExcelUtil.setType();
        Sheet s = Workbook.getWorkbook(new File(CityLineApp.getInstance().getStoragePath(), "story_json_xls_10.xls")).getSheet(0);
        // Each pair holds the content expected in column 3 and the type expected in column 9. jxl
        // indexes from zero, and r + 1 skips the sheet's first row. The plain row without brackets
        // keeps an empty type.
        String[][] rows = {{"[图片pic_city]", "图片"}, {"[Miko上线了]", "系统提示"}, {"你好，有人在吗？", ""}};
        for (int r = 0; r < rows.length; r++) {
            assertEquals(rows[r][0], s.getCell(3, r + 1).getContents());
            assertEquals(rows[r][1], s.getCell(9, r + 1).getContents());
        }
    }
}
