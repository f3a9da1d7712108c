/*
 * Creates and fills .xls spreadsheets with the jxl library inside an app-named folder under the
 * external files directory. File names come from the "device_name" preference, plus either the
 * current time or a title chosen by type. writeMeasureExcle and writeElectricityExcle first write
 * a header row through initExcel. The measure, electricity and history writers then reopen the
 * same getPath(context, type) file, copy it into a writable workbook and fill the rows below the
 * header. The static out and writer streams opened by the header methods stay open until
 * write(context) closes them.
 */
package com.pelraren.aliyun.util.excel;

import android.content.Context;

import cn.fenvator.rui.apputil.utils.file.FileUtils;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.DeviceConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.json.JSONObject;

public class ExcleUtils {

    /**
     * Opened by writeMeasureExcle and writeElectricityExcle on the current file, shared across
     * calls, and closed and nulled by write(context).
     */
    public static OutputStream out;

    public static FileInputStream input;//读取

    /**
     * Wraps out. Closing it in write(context) also closes out.
     */
    public static BufferedWriter writer;    // 创建缓冲区

    /**
     * Holds the last path built by either getPath overload. Every call overwrites it, so it
     * reflects only the most recent call.
     */
    public static String path;


    /**
     * Joins the external files path and the app name into a folder. The file name is the device
     * name, two spaces, the current time string and ".xls". FileUtils.createPath receives the
     * folder and file name and returns the result, which is also stored in the static path.
     */
    public static String getPath(Context context){
        path= FileUtils.createPath(FileUtils.createExternalFilesPath(context)+"/"+context.getString(R.string.app_name), SPUtils.getInstance().getString("device_name")+ "  "+TimeUtils.getCurrentTimeStr()+".xls");
        return  path;
    }


    /**
     * Like getPath(context), but the file name is fixed as "<device>  00.xls". It logs the folder
     * and the result and does not update the static path.
     */
    public static String getNewPath(Context context){
        String devicename= SPUtils.getInstance().getString("device_name");
        String dir=FileUtils.createExternalFilesPath(context)+"/"+context.getString(R.string.app_name);
        LogUtils.e("dirPath："+dir);
        String newpath= FileUtils.createPath(dir, devicename+ "  00.xls");
        LogUtils.e("newpath："+newpath);
        return  newpath;
    }


    /**
     * Maps type to a title resource: 0 gives measure, 1 gives electricity, 2 or 3 gives history
     * electricity, 4 gives data, 5 gives an empty title, and any other value keeps the measure
     * default. For device "M1" and type 5 the name is "M1-.xls". No time is in the name, so the
     * header writer and the data writer meet at the same file when they use the same type.
     */
    public static String getPath(Context context,int type){
        String devicename= SPUtils.getInstance().getString("device_name");
        String dir=FileUtils.createExternalFilesPath(context)+"/"+context.getString(R.string.app_name);
        String typeString=""+context.getText(R.string.measure_title);
        if(type==0){
            typeString=""+context.getText(R.string.measure_title);
        }else if(type==1){
            typeString=""+context.getText(R.string.electricity_title);
        }else if(type==2||type==3){
            typeString=""+context.getText(R.string.set_history_elec_title);
        }else if(type==4){
            typeString=""+context.getText(R.string.set_data_title);
        }else if(type==5){
            typeString="";
        }
        path= FileUtils.createPath(dir, devicename+"-"+typeString+ ".xls");
        return  path;
    }


    /**
     * Builds a new one-sheet workbook at fileName, creating the file first if it is missing. It
     * writes colName into row 0 of a sheet named sheetname. Errors are printed and not rethrown,
     * so callers cannot tell whether the header was written.
     */
    public static void initExcel(String fileName, String[] colName,String sheetname) {
        WritableWorkbook workbook = null;
        try{
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            workbook= Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet(sheetname, 0);
            // The path in cell (0,0) is replaced by colName[0] in the loop below. It stays only
            // when colName is empty.
            WritableCell cell = new Label(0, 0, fileName);
            sheet.addCell(cell);
            for (int col = 0; col < colName.length; col++) {
                cell = new Label(col, 0, colName[col]);
                sheet.addCell(cell);
            }
            sheet.setRowView(0, 340); //设置行高
            // jxl writes nothing to disk until write(). close() in the finally block then releases
            // the file even when an earlier step failed.
            workbook.write();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                if(workbook!=null){
                    workbook.close();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Appends measurement rows to the file that writeMeasureExcle prepared for the same type. The
     * file must already exist, or the FileInputStream throws and nothing is written. Rows start at
     * 1 on every call, so a second call overwrites the first call's rows rather than adding after
     * them. A null or empty list does nothing.
     */
    public static void writeMeasureListToExcel(List<JSONObject> objs, int type, Context context) {
        if (objs != null && objs.size() > 0) {
            WritableWorkbook writebook=null;
            InputStream in=null;
            try{
                String path=getPath(context,type);
                WorkbookSettings setEncode = new WorkbookSettings();
                in = new FileInputStream(new File(path));
                // The existing workbook is read from in, and createWorkbook(file, workbook) makes
                // a writable copy that writes back to the same path. The header row is kept this
                // way.
                Workbook workbook = Workbook.getWorkbook(in);
                writebook =Workbook.createWorkbook(new File(path), workbook);
                WritableSheet sheet = writebook.getSheet(0);

                for (int index = 0; index < objs.size(); index++) {
                    JSONObject json=objs.get(index);
                    // "Time" must hold epoch milliseconds as a string. A missing key or a number
                    // that fails to parse throws, which jumps to the catch and skips the write()
                    // call for the whole batch.
                    String timeValue=TimeUtils.getCurrentTimeStrLong(Long.parseLong(json.getString("Time")));
                    // The three-phase layout fills columns 0–9 in the order Time, Ua, Ub, Uc, Ia,
                    // Ib, Ic, Pa, Pb, Pc. The other layout fills columns 0–3 as Time, U, I, P.
                    // Both match the headers written by writeMeasureExcle for type 0.
                    if(DeployConstant.isThree()){
                        String uVa=json.getString("Ua");
                        String uVb=json.getString("Ub");
                        String uVc=json.getString("Uc");
                        String iVa=json.getString("Ia");
                        String iVb=json.getString("Ib");
                        String iVc=json.getString("Ic");
                        String pVa=json.getString("Pa");
                        String pVb=json.getString("Pb");
                        String pVc=json.getString("Pc");
                        // Data goes to row index+1 because row 0 holds the header, so objs.get(0)
                        // lands in row 1.
                        sheet.addCell(new Label(0, index+1, timeValue));
                        sheet.addCell(new Label(1, index+1, uVa));
                        sheet.addCell(new Label(2, index+1, uVb));
                        sheet.addCell(new Label(3, index+1, uVc));
                        sheet.addCell(new Label(4, index+1, iVa));
                        sheet.addCell(new Label(5, index+1, iVb));
                        sheet.addCell(new Label(6, index+1, iVc));
                        sheet.addCell(new Label(7, index+1, pVa));
                        sheet.addCell(new Label(8, index+1, pVb));
                        sheet.addCell(new Label(9, index+1, pVc));
                    }else{
                        String uVa=json.getString("U");
                        String iVa=json.getString("I");
                        String pVa=json.getString("P");
                        sheet.addCell(new Label(0, index+1, timeValue));
                        sheet.addCell(new Label(1, index+1, uVa));
                        sheet.addCell(new Label(2, index+1, iVa));
                        sheet.addCell(new Label(3, index+1, pVa));
                    }
                }
                writebook.write();

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (writebook != null) {
                    try {
                        writebook.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Treats dayNumber as hourly values laid end to end, 24 per day, and writes one row per day.
     * Column 0 holds the day label, columns 1–24 hold hours 0–23, column 25 holds the daily total,
     * and cell (26,1) holds the total of all values.
     */
    public static <T> void writeElectricityListToExcel( double[] dayNumber,int type, Context context) {
        if (dayNumber != null && dayNumber.length > 0) {
            WritableWorkbook writebook=null;
            InputStream in=null;
            try{
                String path=getPath(context,type);
                WorkbookSettings setEncode = new WorkbookSettings();
                in = new FileInputStream(new File(path));
                Workbook workbook = Workbook.getWorkbook(in);
                writebook =Workbook.createWorkbook(new File(path), workbook);
                WritableSheet sheet = writebook.getSheet(0);

                double monthSum=0;//月用电量
                double daySum=0;   //日用电量
                for(int i=0;i<dayNumber.length;i++){
                    monthSum+=dayNumber[i];
                    daySum+=dayNumber[i];

                    // For i = 30, load_i is 6 and load_y is 1, so the value goes to column 7, row
                    // 2, which is day 2, hour 6.
                    int load_i=i%24;
                    int load_y=i/24;
                    sheet.addCell(new Label(load_i+1, load_y+1, dayNumber[i]+""));

                    if(load_i==0){
                        sheet.addCell(new Label(0, load_y+1, (load_y+1)+"号"));  //添加天数
                    }
                    // A total is written only after hour 23. If the length is not a multiple of
                    // 24, the last partial day gets no daily total, and the overall total at
                    // column 26 is not written either.
                    if(load_i==23){//每天结束的时候插入每天的消耗电量
                        sheet.addCell(new Label(25, load_y+1, String.format("%.3f",daySum)+""));
                        if(i==dayNumber.length-1){ //最后一个是月用电量
                            sheet.addCell(new Label(26, 1, String.format("%.3f",monthSum)+""));
                        }
                        daySum=0;   //日用电量
                    }

                }

                writebook.write();

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (writebook != null) {
                    try {
                        writebook.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * title is ignored, and the call behaves exactly like the three-argument overload.
     */
    public static void writeElectricityListToExcel(double[] dayNumber, int type, Context context, String title) {
        writeElectricityListToExcel(dayNumber, type, context);
    }

    /**
     * Stacks several months of hourly values in one sheet, using the same column layout as the
     * single-month writer. row carries each month's starting offset. For example, a first month of
     * 744 values fills rows 1–31, row becomes 31, and the second month starts at row 32 with the
     * label "2月1号". The month number is the list position plus one, not a calendar month.
     */
    public static void writeElectricityListsToExcel(List<double[]> monthNumbers, int type, Context context) {
        if (monthNumbers != null && monthNumbers.size() > 0) {
            WritableWorkbook writebook=null;
            InputStream in=null;
            try{
                String path=getPath(context,type);
                in = new FileInputStream(new File(path));
                Workbook workbook = Workbook.getWorkbook(in);
                writebook =Workbook.createWorkbook(new File(path), workbook);
                WritableSheet sheet = writebook.getSheet(0);

                int row=0;
                for(int m=0;m<monthNumbers.size();m++){
                    double[] dayNumber=monthNumbers.get(m);
                    double monthSum=0;//月用电量
                    double daySum=0;   //日用电量
                    int monthRow=row;
                    for(int i=0;i<dayNumber.length;i++){
                        monthSum+=dayNumber[i];
                        daySum+=dayNumber[i];

                        int load_i=i%24;
                        int load_y=i/24;
                        sheet.addCell(new Label(load_i+1, row+load_y+1, dayNumber[i]+""));

                        if(load_i==0){
                            sheet.addCell(new Label(0, row+load_y+1, (m+1)+"月"+(load_y+1)+"号"));  //添加月、天数
                        }
                        if(load_i==23){//每天结束的时候插入每天的消耗电量
                            sheet.addCell(new Label(25, row+load_y+1, String.format("%.3f",daySum)+""));
                            daySum=0;   //日用电量
                        }
                    }
                    // The month total goes in column 26 of the month's first row, even when the
                    // month has no full day.
                    sheet.addCell(new Label(26, monthRow+1, String.format("%.3f",monthSum)+""));  //每月第一行插入月用电量
                    // Integer division counts only complete days. Values past the last full day do
                    // not move the next month's offset.
                    row+=dayNumber.length/24;
                }

                writebook.write();

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Releases both the writable copy and the input stream, whether or not the write
                // succeeded.
                closeExcel(writebook, in);
            }
        }
    }

    /**
     * Writes hourly integers, one row per day, with the date in column 0. time is the
     * epoch-millisecond start of the first day. For i = 50 and load_y = 2, the date is time plus
     * two days, and the value lands in column 3, row 3.
     */
    public static void writeHistoryListsToExcel(int[] data, int type, Context context, int dataType, long time) {
        if (data != null && data.length > 0) {
            WritableWorkbook writebook=null;
            InputStream in=null;
            try{
                String path=getPath(context,type);
                in = new FileInputStream(new File(path));
                Workbook workbook = Workbook.getWorkbook(in);
                writebook =Workbook.createWorkbook(new File(path), workbook);
                WritableSheet sheet = writebook.getSheet(0);

                for(int i=0;i<data.length;i++){
                    int load_i=i%24;
                    int load_y=i/24;
                    sheet.addCell(new Label(load_i+1, load_y+1, data[i]+""));

                    if(load_i==0){//每行开头插入这一天的日期
                        // The L suffix keeps the multiplication in long. With int arithmetic,
                        // load_y = 25 would give 2,160,000,000, which exceeds the int maximum and
                        // would wrap to a wrong date.
                        sheet.addCell(new Label(0, load_y+1, TimeUtils.getCurTimeByFormat(time+load_y*86400000L, "yyyy-MM-dd")));
                    }
                }

                writebook.write();

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                closeExcel(writebook, in);
            }
        }
    }

    /**
     * 关闭写入的表格和读取的文件
     */
    private static void closeExcel(WritableWorkbook writebook, InputStream in) {
        // Each close sits in its own try, so a failure closing the workbook still lets the input
        // stream close.
        if (writebook != null) {
            try {
                writebook.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other writers, this one creates a fresh workbook at the type-4 path without
     * reading an existing file. It adds a single sheet named with the current time and fills it
     * below a fixed ten-column header. I/O failures propagate as IOException, while jxl write
     * errors are only printed.
     */
    public static void writeDataListsToExcel(List<Long> timeList, List<Float> cList, List<Float> cResList, List<Float> jList,
                                             List<Float> vList, List<Float> vResList, List<Float> jResList,
                                             List<Float> powerList, List<Float> cPowerList, List<Float> jPowerList,
                                             Context context) throws IOException {
        WritableWorkbook writebook = Workbook.createWorkbook(new File(getPath(context, 4)));
        try{
            WritableSheet sheet = writebook.createSheet(TimeUtils.getCurrentTimeStr(), 0);
            String[] title = new String[]{"Time", "I1", "I2", "I3", "R1", "R2", "R3", "E1", "E2", "E3"};
            for (int col = 0; col < title.length; col++) {
                sheet.addCell(new Label(col, 0, title[col]));
            }
            // A list's position here sets its column: position + 1, so cList goes under I1 and
            // jPowerList under E3.
            List<List<Float>> lists = new ArrayList<>();
            lists.add(cList);
            lists.add(cResList);
            lists.add(jList);
            lists.add(vList);
            lists.add(vResList);
            lists.add(jResList);
            lists.add(powerList);
            lists.add(cPowerList);
            lists.add(jPowerList);
            // timeList sets the row count. A shorter value list leaves blank cells, and a longer
            // one has its extra values skipped by the size check.
            for (int index = 0; index < timeList.size(); index++) {
                sheet.addCell(new Label(0, index+1, TimeUtils.getCurrentTimeStrLong(timeList.get(index))));
                for (int col = 0; col < lists.size(); col++) {
                    if (index < lists.get(col).size()) {
                        sheet.addCell(new Label(col+1, index+1, lists.get(col).get(index)+""));
                    }
                }
            }
            writebook.write();
        } catch (WriteException e) {
            e.printStackTrace();
        } finally {
            try {
                writebook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when ModuleConstant.SaveData is 1. It opens the target file into the shared out
     * and writer streams, which write(context) must close later. Only type 1 writes a header.
     */
    public static void writeElectricityExcle(Context context,int type, String dateStr) throws IOException {
        if(ModuleConstant.SaveData==1){
            File file = new File(getPath(context,type));
            out = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            String[] title = null;
            if(type== 0){
                DeviceConstant.listfloat_measure.toString();


            }else if(type== 1){
                 // The 27 columns match the electricity writers' layout. Column 0 holds dateStr
                 // above the day labels, columns 1–24 hold hours, column 25 holds the daily total
                 // and column 26 the monthly total. dateStr also becomes the sheet name.
                 title = new String[]{dateStr, "0点", "1点", "2点","3点" , "4点", "5点", "6点",
                        "7点", "8点", "9点", "10点", "11点", "12点" ,"13点" , "14点","15点" ,
                        "16点" , "17点" , "18点","19点" ,"20点" , "21点","22点","23点" ,"日合计","月合计"};
                //人为设置
                initExcel(getPath(context,type), title, dateStr);
            }

        }
    }

    /**
     * Like writeElectricityExcle, this needs SaveData to be 1 and leaves out and writer open for
     * write(context). For type 0 the header is the four single-phase columns or, when
     * DeployConstant.isThree() is true, the ten three-phase columns that writeMeasureListToExcel
     * fills. For type 1 it is the 25-column hourly header without totals. Other types write no
     * header.
     */
    public static void writeMeasureExcle(Context context,int type, String dateStr) throws FileNotFoundException {
        if(ModuleConstant.SaveData== 1){
            File file = new File(getPath(context,type));
            out = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            String[] title = null;
            if(type== 0){
                 title = new String[]{"Time", "U", "I", "P"};
                if(DeployConstant.isThree()){
                    title = new String[]{"Time", "Ua", "Ub", "Uc","Ia","Ib","Ic","Pa","Pb","Pc"};
                }
                initExcel(getPath(context,type), title, dateStr);
            }else if(type== 1){
                  title = new String[]{dateStr, "0点", "1点", "2点","3点" , "4点", "5点", "6点",
                         "7点", "8点", "9点", "10点", "11点", "12点" ,"13点" , "14点","15点" ,
                         "16点" , "17点" , "18点","19点" ,"20点" , "21点","22点","23点"};
                 //人为设置
                 initExcel(getPath(context,type), title, dateStr);
            }

        }
    }


    /**
     * Closes writer before out because closing the BufferedWriter also closes the underlying
     * stream. Each field is nulled, so repeated calls do nothing. When SaveData is not 1, the
     * streams are left open.
     */
    public static void write(Context context) throws IOException {
        if(ModuleConstant.SaveData== 1){
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (out != null) {
                out.close();
                out = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
        }
    }


    /**
     * Returns true only when the path exists, is a regular file and is deleted. Missing paths and
     * directories return false. Each outcome is printed to standard output.
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + fileName + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + fileName + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + fileName + "不存在！");
            return false;
        }
    }





}
