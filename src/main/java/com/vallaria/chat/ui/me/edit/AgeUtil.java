package com.vallaria.chat.ui.me.edit;

import java.util.Calendar;
import java.util.Date;

public class AgeUtil {
    /**
     * 计算年龄
     *
     * @param birthDay 出生日期
     * @return 年龄，出生日期晚于当前时间时返回 -1
     */
    public static int calculateAge(Date birthDay) {

        int age = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            //设置生日
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthDay);

            // A future birth date leaves age at 0, so the method returns -1.
            if (birthCal.after(cal)) {//出生日期晚于当前时间，无法计算
                age = 0;
            } else {
                int yearNow = cal.get(Calendar.YEAR);
                int yearBirth = birthCal.get(Calendar.YEAR);
                int dayOfYearNow = cal.get(Calendar.DAY_OF_YEAR);
                // The birthday is placed in this year, so a leap day in only one of the two years
                // doesn't shift it by a day.
                birthCal.set(Calendar.YEAR, yearNow);
                int dayOfYearBirth = birthCal.get(Calendar.DAY_OF_YEAR);
                // Example: born on day 100 of 1990, today day 150 of 2020: 30, then 31, and 30 is
                // returned.
                age = yearNow - yearBirth; //计算整岁数
                if (dayOfYearNow >= dayOfYearBirth) {//当前日期在生日或之后，年龄加一
                    age++;
                }
            }
            return age - 1;
        } catch (Exception e) {
        }
        // Reached only after an exception, such as for a null date; returns 0.
        return age;
    }
}
