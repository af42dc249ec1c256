package com.talravo.movie.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 表单输入校验: 姓名不能含特殊符号, 身份证号(15/18位)含合法的出生日期.
 */
public class InputValidator {

    public static boolean isValidName(String name) {
        return name != null && name.trim().length() > 0 && name.matches("[\\u4e00-\\u9fa5A-Za-z·. ]+");
    }

    public static boolean isValidIdCard(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return false;
        }
        String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        return format.parse(birthday) != null;
    }
}
