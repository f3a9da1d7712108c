/*
 * Fetches hourly energy statistics for one month, or for each month of a year, through the
 * "E_statistics" service. The data arrives in numbered segments. Each entry point resets the
 * request fields and asks for segment 2. showInvokeService decodes each reply into the shared
 * energyArray and then does one of three things: requests the next segment, moves to the next
 * month, or posts the finished arrays to the view. The count fields and mode flags are shared
 * state between requests and replies, so only one export can run at a time.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.mvp.contract.SetExportChoseContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetExportChosePresenter extends BaseAilopPresenter<SetExportChoseContract.SetExportChoseView> implements SetExportChoseContract.Presenter<SetExportChoseContract.SetExportChoseView> {

    /**
     * The year, month, phase and g values are stored so that sendExport can repeat them when it
     * asks for later segments.
     */
    private int countYear = 0;
    private int countMonth = 0;
    private int countPhase = 0;
    private int countG = 0;
    /**
     * A negative value selects the command arrays that carry no direction element.
     */
    private int direction = -1;   //-1：单向，0：正向，1：反向
    /**
     * When true, showInvokeService collects each finished month and moves on to the next, instead
     * of posting a single month.
     */
    private boolean isYear = false;   //按年导出：逐月获取
    /**
     * Holds one array per month, in month order. A year export creates a new list instead of
     * clearing the one already handed to the view.
     */
    private List<double[]> yearList = new ArrayList<>();

    /**
     * Holds 744 slots, 31 days × 24 hours. Replies overwrite slots in place and the array is never
     * cleared, but only the first 24 × days values are copied out for each month.
     */
    private double[] energyArray = new double[31 * 24];

    private Handler mHandler = new Handler();

    @Inject
    public SetExportChosePresenter() {
    }

    /**
     * Starts a one-way month export. It sends segment 2 through the single-phase command directly,
     * but later segments go through sendExport, which checks DeployConstant.isThree().
     */
    @Override
    public void sendCommandExport(int year, int month) {
        isYear = false;
        direction = -1;
        countYear = year;
        countMonth = month;
        sendCommandElectricity(1, 2, year, month, 0, 0);
    }

    /**
     * Same as sendCommandExport, except that phase and g are stored and sent in the eight-element
     * three-phase form.
     */
    @Override
    public void sendThreeExport(int year, int month, int phase, int g) {
        isYear = false;
        direction = -1;
        countYear = year;
        countMonth = month;
        countPhase = phase;
        countG = g;
        sendThreeElectricity(1, 2, year, month, 0, 0, phase, g);
    }

    /**
     * Any dir of 0 or more selects the bidirectional arrays. sendExport picks the three-phase or
     * single-phase form.
     */
    public void sendBidirectionalExport(int year, int month, int dir) {
        isYear = false;
        direction = dir;
        countYear = year;
        countMonth = month;
        sendExport(2);
    }

    /**
     * Phase and g are set first because sendBidirectionalExport leaves them as they are.
     */
    public void sendThreeBidExport(int year, int month, int phase, int g, int dir) {
        countPhase = phase;
        countG = g;
        sendBidirectionalExport(year, month, dir);
    }

    /**
     * A year export with dir -1 uses the one-way command arrays.
     */
    public void sendYearExport(int year) {
        sendYearBidirectionalExport(year, -1);
    }

    /**
     * Starts at month 1. showInvokeService then advances through month 12.
     */
    public void sendYearBidirectionalExport(int year, int dir) {
        isYear = true;
        yearList = new ArrayList<>();
        direction = dir;
        countYear = year;
        countMonth = 1;
        sendExport(2);
    }

    /**
     * 按当前导出方式（单相/三相，单向/双向）获取第 type 段数据
     */
    private void sendExport(int type) {
        // For example, with isThree() true and direction 1, this sends a nine-element array [1,
        // type, year, month, 0, 0, phase, g, 1].
        if (DeployConstant.isThree()) {
            if (direction >= 0) {
                sendThreeBidElectricity(1, type, countYear, countMonth, 0, 0, countPhase, countG, direction);
            } else {
                sendThreeElectricity(1, type, countYear, countMonth, 0, 0, countPhase, countG);
            }
        } else {
            if (direction >= 0) {
                sendBidirectionalElectricity(1, type, countYear, countMonth, 0, 0, direction);
            } else {
                sendCommandElectricity(1, type, countYear, countMonth, 0, 0);
            }
        }
    }

    /**
     * The array is positional: count, type, year, month, days, alarms, dir. The order must match
     * what the device expects.
     */
    public void sendBidirectionalElectricity(int count, int type, int year, int month, int days, int alarms, int dir) {
        JSONArray strArray = new JSONArray();
        strArray.put(count);
        strArray.put(type);
        strArray.put(year);
        strArray.put(month);
        strArray.put(days);
        strArray.put(alarms);
        strArray.put(dir);
        sendStatistics(strArray);
    }

    /**
     * The layout has phase and g placed before dir, which makes nine elements.
     */
    public void sendThreeBidElectricity(int count, int type, int year, int month, int days, int alarms, int phase, int g, int dir) {
        JSONArray strArray = new JSONArray();
        strArray.put(count);
        strArray.put(type);
        strArray.put(year);
        strArray.put(month);
        strArray.put(days);
        strArray.put(alarms);
        strArray.put(phase);
        strArray.put(g);
        strArray.put(dir);
        sendStatistics(strArray);
    }

    /**
     * 发送 E_statistics 命令
     */
    private void sendStatistics(JSONArray strArray) {
        // If building the JSON fails, the exception is printed and no request is sent.
        JSONObject czCmd = new JSONObject();
        JSONObject codeCmd = new JSONObject();
        String iotid = SPUtils.getInstance().getString("iotId");
        try {
            codeCmd.put("Cmd", strArray);
            czCmd.put("iotId", iotid);
            czCmd.put("args", codeCmd);
            czCmd.put("identifier", "E_statistics");
            invokeService(czCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same envelope as sendStatistics, inline, with a six-element Cmd array and no
     * phase, g or direction.
     */
    @Override
    public void sendCommandElectricity(int count, int type, int year, int month, int days, int alarms) {
        JSONObject czCmd = new JSONObject();
        JSONObject codeCmd = new JSONObject();
        String iotid = SPUtils.getInstance().getString("iotId");
        try {
            JSONArray strArray = new JSONArray();
            strArray.put(count);
            strArray.put(type);
            strArray.put(year);
            strArray.put(month);
            strArray.put(days);
            strArray.put(alarms);
            codeCmd.put("Cmd", strArray);
            czCmd.put("iotId", iotid);
            czCmd.put("args", codeCmd);
            czCmd.put("identifier", "E_statistics");
            invokeService(czCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the eight-element form, with phase and g after alarms.
     */
    public void sendThreeElectricity(int count, int type, int year, int month, int days, int alarms, int phase, int g) {
        JSONObject czCmd = new JSONObject();
        JSONObject codeCmd = new JSONObject();
        String iotid = SPUtils.getInstance().getString("iotId");
        try {
            JSONArray strArray = new JSONArray();
            strArray.put(count);
            strArray.put(type);
            strArray.put(year);
            strArray.put(month);
            strArray.put(days);
            strArray.put(alarms);
            strArray.put(phase);
            strArray.put(g);
            codeCmd.put("Cmd", strArray);
            czCmd.put("iotId", iotid);
            czCmd.put("args", codeCmd);
            czCmd.put("identifier", "E_statistics");
            invokeService(czCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply with a code other than 200, or with no "Energy" key, ends the chain: no further
     * segment is requested and nothing is posted.
     */
    @Override
    public void showInvokeService(Object obj) {
        try {
            JSONObject translate = new JSONObject(obj.toString());
            long code = translate.getInt("code");
            if (code == 200) {
                JSONObject dataStatus = translate.getJSONObject("data");
                if (energyArray == null) {
                    energyArray = new double[31 * 24];
                }
                if (!dataStatus.has("Energy")) return;
                JSONArray hrEnergy = dataStatus.getJSONArray("Energy");
                // Element 0 is the number of the segment that was answered. Each later element
                // packs two 16-bit values into one 32-bit word.
                int monstatus = hrEnergy.getInt(0);

                // Three-phase values are scaled by 1/100 and single-phase values by 1/1000.
                double divisor = DeployConstant.isThree() ? 100 : 1000;
                for (int i = 1; i < hrEnergy.length(); i++) {
                    // getInt returns a signed int, so adding 2^32 reads it as unsigned. For
                    // example, -1 becomes 4294967295.
                    long ts = hrEnergy.getInt(i);
                    if (ts < 0)
                        ts += 4294967296L;

                    // e1 is the high 16 bits and e2 the low 16 bits. For example, ts = 131075
                    // (0x00020003) in single-phase gives e1 = 0.002 and e2 = 0.003.
                    double e1 = (ts / 256 / 256) / divisor * 1.0D;
                    double e2 = (ts % 65536) / divisor * 1.0D;
                    // Segment n starts at slot (n−2)·192, which is 8 days of 24 hours, and element
                    // i fills two slots starting at 2i−2. For example, segment 3 with i = 1 writes
                    // slots 192 and 193.
                    energyArray[i * 2 + (monstatus - 2) * 8 * 24 - 2] = e1;
                    energyArray[i * 2 + (monstatus - 2) * 8 * 24 - 2 + 1] = e2;
                }

                // Months 4, 6, 9 and 11 have 30 days, and any other month except February stays at
                // 31. February's length comes from TimeUtils using countYear.
                int days = 31;
                switch (countMonth) {
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        days = 30;
                        break;
                    case 2:
                        days = TimeUtils.getActualMaximum(TimeUtils.getLastYear("yyyy", countYear), 2);
                        break;
                }

                // Only the month's real length is copied: 720 values for April, 744 for January.
                final double[] energys = new double[24 * days];
                System.arraycopy(energyArray, 0, energys, 0, energys.length);

                // Segment 5 is treated as the last one for a month. In year mode, each month is
                // appended and segment 2 of the next month is requested at once.
                if (monstatus >= 5 && isYear) {
                    yearList.add(energys);
                    if (countMonth < 12) {
                        countMonth++;
                        // The month is copied into a final local because countMonth may change
                        // again before the posted Runnable runs.
                        final int month = countMonth;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.showMonth(month);
                                }
                            }
                        });
                        sendExport(2);
                    } else {
                        // After month 12, the whole list is posted. countYear and countPhase are
                        // read when the Runnable runs, not when it is posted.
                        final List<double[]> list = yearList;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.updateList(list, countYear, countPhase);
                                }
                            }
                        });
                    }
                } else if (monstatus >= 5) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.updateUI(energys, countYear, countMonth, countPhase);
                            }
                        }
                    });
                } else {
                    // Requests the segment after the one just answered, so a reply for segment 2
                    // asks for segment 3.
                    sendExport(hrEnergy.getInt(0) + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
