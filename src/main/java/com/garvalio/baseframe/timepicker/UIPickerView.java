/*
 * Shows a dialog of scrolling wheels for picking a date and/or time, and reports the choice as
 * zero-padded strings. The first call to any show method seeds the selected fields from the
 * current time, builds the label lists through DateSelect, creates one AlertDialog and wires its
 * wheels. Any later call, whichever variant it is, only reshows that dialog with its existing
 * layout and selections. Wheel listeners write the selected fields, and a year or month change
 * sends a message to mHandler, which resizes the day list. Both buttons end in onButtonClick,
 * which dismisses the dialog and passes the listener five strings or null.
 */
package com.garvalio.baseframe.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.TimeUtils;

import java.util.List;

/**
 * 滚动选择日期时间
 */
public class UIPickerView {
    /**
     * Used only to build the AlertDialog on the first show call.
     */
    private Context context;

    public UIPickerView(Context context) {
        this.context = context;
    }

    /**
     * Each show call replaces this listener, so onButtonClick reports to whichever listener was
     * passed last.
     */
    private OnUIPickerViewDismissListener mOnUIPickerViewDismissListener;
    /**
     * Created once by the first show call and then reused. A non-null value means that the views,
     * lists and selected fields have already been set up.
     */
    private AlertDialog mDateDialog;

    // views
    private WheelView wheelViewYear;
    private WheelView wheelViewMonth;
    private WheelView wheelViewDay;
    private WheelView wheelViewHour;
    private WheelView wheelViewMunite;
    /**
     * These views stay null until a show call builds the dialog, which is why the title and button
     * setters check for null.
     */
    private TextView mTitle;
    private Button mCancel;
    private Button mPositive;
    // data
    private int beginYear = 2000;
    /**
     * Month and day are stored as one-based numbers, while hour and minute run from 0 to 23 and
     * from 0 to 59.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    private List<String> mYear;
    private List<String> mMonth;
    /**
     * This exact list object is passed to wheelViewDay, and mHandler refills it in place when the
     * month length changes.
     */
    private List<String> mDay;
    private List<String> mHour;
    private List<String> mMunite;

    public void showPicker(OnUIPickerViewDismissListener l) {
        mOnUIPickerViewDismissListener = l;
        // A dialog that already exists is shown again as it is, with its earlier selections;
        // nothing below runs again.
        if (mDateDialog != null) {
            mDateDialog.show();
        } else {
            // The pattern has five dash-separated fields, which getDateByString parses in the
            // order year, month, day, hour, minute.
            List<Integer> list = DateSelect.getDateByString(TimeUtils.getDate("yyyy-MM-dd-HH-mm"));
            selectedYear = list.get(0);
            selectedMonth = list.get(1);
            selectedDay = list.get(2);
            selectedHour = list.get(3);
            selectedMinute = list.get(4);
            mYear = DateSelect.getYear(beginYear, 30);
            mMonth = DateSelect.getMonth();
            // The day list is sized to the current month, so the day wheel starts with the right
            // number of days.
            mDay = getDays(selectedYear, selectedMonth);
            mHour = DateSelect.getHour();
            mMunite = DateSelect.getMinute();
            mDateDialog = new AlertDialog.Builder(context).create();
            // show() comes before setContentView because AlertDialog installs its own content when
            // it is first shown, which would replace a view set earlier.
            mDateDialog.show();
            mDateDialog.getWindow().setContentView(R.layout.ui_picker_view);
            mTitle = (TextView) mDateDialog.getWindow().findViewById(R.id.tv_title);
            mCancel = (Button) mDateDialog.getWindow().findViewById(R.id.cancel);
            mPositive = (Button) mDateDialog.getWindow().findViewById(R.id.positive);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(false);
                }
            });
            mPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(true);
                }
            });
            wheelViewYear = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view1);
            wheelViewMonth = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view2);
            wheelViewDay = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view3);
            wheelViewHour = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view4);
            wheelViewMunite = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view5);
            // The result is not null-checked, so the layout must contain ll_time; making it
            // visible exposes the hour and minute wheels.
            LinearLayout ll_time = (LinearLayout) mDateDialog.getWindow().findViewById(R.id.ll_time);
            ll_time.setVisibility(View.VISIBLE);
            if (wheelViewYear != null) {
                wheelViewYear.setItems(mYear);
                // The wheel is set at a zero-based position: a current year of beginYear + 24 sits
                // at index 24.
                wheelViewYear.setSeletion(selectedYear - beginYear);
                wheelViewYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // The listener's index is handled as one-based, so index 25 gives
                        // beginYear + 24. The message then lets mHandler fit the day list to the
                        // new year, which matters for February.
                        selectedYear = beginYear + selectedIndex - 1;
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (wheelViewMonth != null) {
                wheelViewMonth.setItems(mMonth);
                // Month m sits at zero-based position m - 1.
                wheelViewMonth.setSeletion(selectedMonth - 1);
                wheelViewMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // With a one-based index, the index is already the month number, from 1 to
                        // 12.
                        selectedMonth = selectedIndex;
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (wheelViewDay != null) {
                wheelViewDay.setItems(mDay);
                // selectedDay is one-based, so day d is at position d - 1.
                wheelViewDay.setSeletion(selectedDay - 1);
                wheelViewDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // A one-based index equals the day number directly.
                        selectedDay = selectedIndex;
                    }
                });
            }
            if (wheelViewHour != null) {
                wheelViewHour.setVisibility(View.VISIBLE);
                wheelViewHour.setItems(mHour);
                // The hour list starts at 00, so the zero-based position equals the hour.
                wheelViewHour.setSeletion(selectedHour);
                wheelViewHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // Subtracting 1 turns the one-based index back into an hour from 0 to 23.
                        selectedHour = selectedIndex - 1;
                    }
                });
            }
            if (wheelViewMunite != null) {
                wheelViewMunite.setVisibility(View.VISIBLE);
                wheelViewMunite.setItems(mMunite);
                wheelViewMunite.setSeletion(selectedMinute);
                wheelViewMunite.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // As with hours, index 1 maps to minute 0.
                        selectedMinute = selectedIndex - 1;
                    }
                });
            }
        }
    }

    /**
     * 选择年月日
     */
    public void showPickerWithYMD(OnUIPickerViewDismissListener l) {
        // Only year, month and day are seeded here. When this variant builds the dialog,
        // selectedHour and selectedMinute stay 0, so a confirmed result ends with "00", "00".
        mOnUIPickerViewDismissListener = l;
        if (mDateDialog != null) {
            mDateDialog.show();
        } else {
            List<Integer> list = DateSelect.getDateByString(TimeUtils.getDate("yyyy-MM-dd"));
            selectedYear = list.get(0);
            selectedMonth = list.get(1);
            selectedDay = list.get(2);

            mYear = DateSelect.getYear(beginYear, 30);
            mMonth = DateSelect.getMonth();
            mDay = getDays(selectedYear, selectedMonth);
            mDateDialog = new AlertDialog.Builder(context).create();
            mDateDialog.show();
            mDateDialog.getWindow().setContentView(R.layout.ui_picker_view);
            mTitle = (TextView) mDateDialog.getWindow().findViewById(R.id.tv_title);
            mCancel = (Button) mDateDialog.getWindow().findViewById(R.id.cancel);
            mPositive = (Button) mDateDialog.getWindow().findViewById(R.id.positive);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(false);
                }
            });
            mPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(true);
                }
            });
            // Only the three date wheels are looked up and filled here; the hour and minute wheels
            // get no items.
            wheelViewYear = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view1);
            wheelViewMonth = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view2);
            wheelViewDay = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view3);
            if (wheelViewYear != null) {
                wheelViewYear.setItems(mYear);
                wheelViewYear.setSeletion(selectedYear - beginYear);
                wheelViewYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedYear = beginYear + selectedIndex - 1;
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (wheelViewMonth != null) {
                wheelViewMonth.setItems(mMonth);
                wheelViewMonth.setSeletion(selectedMonth - 1);
                wheelViewMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedMonth = selectedIndex;
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (wheelViewDay != null) {
                wheelViewDay.setItems(mDay);
                wheelViewDay.setSeletion(selectedDay - 1);
                wheelViewDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedDay = selectedIndex;
                    }
                });
            }
        }
    }

    /**
     * 只显示时分
     */
    public void showPickerHM(OnUIPickerViewDismissListener l) {
        // The date fields are still seeded from today, so a confirmed result carries today's year,
        // month and day in front of the chosen hour and minute.
        mOnUIPickerViewDismissListener = l;
        if (mDateDialog != null) {
            mDateDialog.show();
        } else {
            List<Integer> list = DateSelect.getDateByString(TimeUtils.getDate("yyyy-MM-dd-HH-mm"));
            selectedYear = list.get(0);
            selectedMonth = list.get(1);
            selectedDay = list.get(2);
            selectedHour = list.get(3);
            selectedMinute = list.get(4);

            mYear = DateSelect.getYear(beginYear, 30);
            mMonth = DateSelect.getMonth();
            mDay = getDays(selectedYear, selectedMonth);
            mHour = DateSelect.getHour();
            mMunite = DateSelect.getMinute();
            mDateDialog = new AlertDialog.Builder(context).create();
            mDateDialog.show();
            mDateDialog.getWindow().setContentView(R.layout.ui_picker_view);
            mTitle = (TextView) mDateDialog.getWindow().findViewById(R.id.tv_title);
            mCancel = (Button) mDateDialog.getWindow().findViewById(R.id.cancel);
            mPositive = (Button) mDateDialog.getWindow().findViewById(R.id.positive);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(false);
                }
            });
            mPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(true);
                }
            });
            wheelViewYear = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view1);
            wheelViewMonth = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view2);
            wheelViewDay = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view3);
            wheelViewHour = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view4);
            wheelViewMunite = (WheelView) mDateDialog.getWindow().findViewById(R.id.wheel_view5);

            LinearLayout ll_date = (LinearLayout) mDateDialog.getWindow().findViewById(R.id.ll_date);
            // This hides the ll_date container, and the date wheels get no items or listeners
            // here, so mHandler is never triggered by this variant.
            ll_date.setVisibility(View.GONE);
            LinearLayout ll_time = (LinearLayout) mDateDialog.getWindow().findViewById(R.id.ll_time);
            ll_time.setVisibility(View.VISIBLE);

            if (wheelViewHour != null) {
                wheelViewHour.setVisibility(View.VISIBLE);
                wheelViewHour.setItems(mHour);
                wheelViewHour.setSeletion(selectedHour);
                wheelViewHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedHour = selectedIndex - 1;
                    }
                });
            }
            if (wheelViewMunite != null) {
                wheelViewMunite.setVisibility(View.VISIBLE);
                wheelViewMunite.setItems(mMunite);
                wheelViewMunite.setSeletion(selectedMinute);
                wheelViewMunite.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        selectedMinute = selectedIndex - 1;
                    }
                });
            }
        }
    }

    /**
     * 判断是否为闰年()
     *
     * @param year 年
     * @return true:闰年 false ：不是润年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year because it is divisible by 400, while 2100 is not,
        // because it is divisible by 100 but not by 400.
        return year % 400 == 0 || year % 4 == 0 && year % 100 != 0;
    }

    /**
     * month is one-based. April, June, September and November give 30 labels, February gives 29 or
     * 28, and any other value, out-of-range ones included, gives 31.
     */
    private List<String> getDays(int year, int month) {
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return DateSelect.getMonthDay();
        } else if (month == 2) {
            if (isLeapYear(year))
                return DateSelect.getRmonthDay();
            else
                return DateSelect.getPmonthDay();
        } else {
            return DateSelect.getMaxMonthDay();
        }
    }

    private void onButtonClick(boolean isPositive) {
        if (mDateDialog != null) {
            // The dialog is dismissed before the listener is called, for both buttons.
            mDateDialog.dismiss();
        }
        // null marks a cancel, so the listener can tell it apart from a confirmed choice.
        String[] result = null;
        if (isPositive) {
            // The order is year, month, day, hour, minute. A four-digit year passes through add0
            // unchanged, and month 3 becomes "03".
            result = new String[]{add0(selectedYear), add0(selectedMonth), add0(selectedDay), add0(selectedHour), add0(selectedMinute)};
        }
        if (mOnUIPickerViewDismissListener != null) {
            mOnUIPickerViewDismissListener.onPickerDismiss(result);
        }
    }

    /**
     * Receives a five-element array on confirm, or null on cancel.
     */
    public interface OnUIPickerViewDismissListener {
        /**
         * @param arg 顺序年月日时分
         */
        void onPickerDismiss(String[] arg);
    }

    /**
     * This only has an effect after a show call has built the dialog; before that, mTitle is null
     * and the call is ignored.
     */
    public void setTitleText(String str) {
        if (mTitle != null) {
            mTitle.setText(str);
        }
    }

    /**
     * Despite the name, resid is a resource id that is passed to setBackgroundResource.
     */
    public void setTitleBgColor(int resid) {
        if (mTitle != null) {
            mTitle.setBackgroundResource(resid);
        }
    }

    /**
     * The same background resource is applied to both the cancel and the confirm button.
     */
    public void setButtonBgColor(int resid) {
        if (mCancel != null) {
            mCancel.setBackgroundResource(resid);
        }
        if (mPositive != null) {
            mPositive.setBackgroundResource(resid);
        }
    }

    // 年或月变化后按当月天数刷新日列表
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs UIPickerView,
        // and the message's what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<String> temp = getDays(selectedYear, selectedMonth);
            // The list is rebuilt only when the day count changes, for example when moving from a
            // 31-day month to a 30-day one.
            if (temp.size() != mDay.size()) {
                mDay.clear();
                mDay.addAll(temp);
                // This clamps the day: day 31 followed by a switch to February in a non-leap year
                // becomes 28.
                if (selectedDay > mDay.size()) {
                    selectedDay = mDay.size();
                }
                if (null != wheelViewDay) {
                    wheelViewDay.setItems(mDay);
                    // Items are set again so the wheel redraws the refilled list, and the
                    // selection goes to the zero-based position of the clamped day.
                    wheelViewDay.setSeletion(selectedDay - 1);
                }
            }
        }
    };

    /**
     * Pads 0 to 9 to two digits, so 7 gives "07" and 0 gives "00"; negative numbers are returned
     * unchanged.
     */
    private String add0(int num) {
        // Values of 10 and above, such as years, are returned as plain decimal text.
        if (num < 10 && num >= 0) {
            return "0" + num;
        }
        return num + "";
    }
}
