/*
 * Rewrites a story spreadsheet bundled as an asset into a copy in app storage, filling the
 * content-type column of each row from the shape of its content cell. setType reads the first
 * sheet and walks each row across at most the first ten columns; on reaching the type column it
 * inspects the content column. setLabelString then writes the matching label, using the cell
 * format captured from the story-time column of row 1. That format is kept in a static field the
 * two methods share. The column constants are 0-based column indexes into that sheet.
 */
package com.brilenex.cityline.util;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import android.text.TextUtils;

import com.brilenex.cityline.base.CityLineApp;

import java.io.File;

public class ExcelUtil {

    public final static String TAG = "ExcelUtil";

    public static final int SCENE_COLUMN = 1;

    public static final int CHAPTER_ID_COLUMN = 2;

    public static final int CONTENT_COLUMN = 3;

    public static final int BRANCH_A_COLUMN = 4;

    public static final int BRANCH_A_RUN_TO_CHAPTER_ID_COLUMN = 5;

    public static final int BRANCH_B_COLUMN = 6;

    public static final int BRANCH_B_RUN_TO_CHAPTER_ID_COLUMN = 7;

    public static final int BUSY_WAIT_COLUMN = 8;

    public static final int CONTENT_TYPE_COLUMN = 9;

    public static final int STORY_TIME_COLUMN = 0;

    private static CellFormat cellFormat;

    public static String EXCEL_PICTURE_TYPE;//圖片的字符替換
    public static String EXCEL_SYSTEM_TIPS_TYPE;//系統提示的字符替換
    public static String EXCEL_MOMENT_TYPE;//動態的字符替換

    //只需要前面10列
    public static final int NEED_COLUMNS = 10;

    static{
        try {
            // Each literal is encoded with the platform default charset and decoded as UTF-8; any
            // exception is swallowed and leaves that field null.
            EXCEL_PICTURE_TYPE = new String("图片".getBytes(),"utf-8");
            EXCEL_SYSTEM_TIPS_TYPE = new String("系统提示".getBytes(),"utf-8");
            EXCEL_MOMENT_TYPE = new String("动态".getBytes(),"utf-8");
        }catch (Exception e){}
    }

    public static void setType(){
        Workbook rw = null;
        try {
            rw = Workbook.getWorkbook(CityLineApp.getInstance().getResources().getAssets().open("50402new.xls"));
            Sheet sheet = rw.getSheet(0);
            // Caps the walk at NEED_COLUMNS. A 14-column sheet is read across 10 columns, while a
            // sheet with 9 or fewer columns never reaches CONTENT_TYPE_COLUMN and gets no labels.
            int column = sheet.getColumns() > NEED_COLUMNS ? NEED_COLUMNS : sheet.getColumns();
            int row = sheet.getRows();

            // The output name, ending in story_json_xls_10.xls, is appended directly to the
            // storage path string. createWorkbook copies the read workbook so its cells can be
            // changed.
            File output = new File(CityLineApp.getInstance().getStoragePath() + "story_json_xls_" + NEED_COLUMNS + ".xls");
            WritableWorkbook workbook = Workbook.createWorkbook(output, rw);
            WritableSheet writableSheet = workbook.getSheet(0);
            WritableCell cell = null;
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    cell = writableSheet.getWritableCell(j, i);
                    // The format comes from column 0 of row 1 and is stored in the static field
                    // that setLabelString reads for every label.
                    if (j == STORY_TIME_COLUMN && i == 1) {
                        cellFormat = cell.getCellFormat();
                    }
                    // 内容为空时跳过本行剩余的列
                    if (j == CONTENT_COLUMN && TextUtils.isEmpty(cell.getContents())) {
                        break;
                    }
                    // This column is reached only when the row's content cell was non-empty,
                    // because the empty case already broke out at column 3.
                    if(j== CONTENT_TYPE_COLUMN){
                        cell = writableSheet.getWritableCell(CONTENT_COLUMN, i);
                        String content = cell.getContents();
                        // The picture test runs first because "[图片…]" also matches the general
                        // bracket test. So "[图片a]" gets the picture label, "[note]" gets the
                        // system-tip label, and unbracketed text is left as it is.
                        if(content.startsWith("[图片") && content.endsWith("]")){
                            setLabelString(writableSheet,EXCEL_PICTURE_TYPE,j,i);
                        }else if(content.startsWith("[") && content.endsWith("]")){
                            setLabelString(writableSheet,EXCEL_SYSTEM_TIPS_TYPE,j,i);
                        }
                    }
                }
            }
            // Writing and closing happen only when the loop finishes. An exception skips both, and
            // the finally block still closes the read workbook.
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (rw != null) {
                rw.close();
            }
        }
    }

    /**
     * Writes a new label at (column, row) with the shared cellFormat, so setType must have
     * captured it first; a WriteException is only printed.
     */
    private static void setLabelString(WritableSheet sheet, String content, int column, int row){
        try {
            Label lc = new Label(column, row, content);
            lc.setCellFormat(cellFormat);
            sheet.addCell(lc);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }
}
