/*
 * Maps role, transfer and status codes from the server to Chinese display labels, and tests a role
 * string against single role codes. Every mapper compares with TextUtils.equals, which accepts
 * null, so a null or unknown code falls through to a default label instead of throwing. The page
 * size constants are plain values with no logic.
 */
package com.oblatia.youbao.utils;

import android.text.TextUtils;

public class ConstantsUtil {

    public static final int PAGE_SIZE_10 = 10;

    public static final int PAGE_SIZE_20 = 20;

    public static final int PAGE_SIZE_30 = 30;

    /**
     * Walks the ternary chain top to bottom and returns the label of the first exact,
     * case-sensitive match. An unknown or null role yields an empty string; for example,
     * "ordinary" in lower case gives "".
     */
    public static String getRoleName(String role) {
        return TextUtils.equals("Ordinary", role) ? "普通用户" // 普通用户
                : TextUtils.equals("Merchants", role) ? "商户" // 商户
                : TextUtils.equals("CustomerManager", role) ? "客户经理" // 客户经理
                : TextUtils.equals("AreaManager", role) ? "区域经理" // 区域经理
                : TextUtils.equals("AM", role) ? "区域经理/商家" // AM
                : TextUtils.equals("CM", role) ? "客户经理/商家" // CM
                : TextUtils.equals("Admin", role) ? "后台超管"
                : TextUtils.equals("Marketing", role) ? "市场"
                : TextUtils.equals("FinancialAffairs", role) ? "财务" // 财务
                : TextUtils.equals("CustomerService", role) ? "客服(网购部)" // 客服
                : TextUtils.equals("GeneralManager", role) ? "总经理" // 总经理
                : TextUtils.equals("LegalInspection", role) ? "法务稽查"
                : "";
    }

    /**
     * Null or empty input returns false; otherwise the result is true only for the exact code. The
     * other is-methods below follow the same pattern.
     */
    public static boolean isOrdinary(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("Ordinary", role);
    }

    public static boolean isMerchants(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("Merchants", role);
    }

    public static boolean isCustomerManager(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("CustomerManager", role);
    }

    public static boolean isAreaManager(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("AreaManager", role);
    }

    public static boolean isCM(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("CM", role);
    }

    public static boolean isAM(String role) {
        return !TextUtils.isEmpty(role) && TextUtils.equals("AM", role);
    }

    /**
     * Unknown or null kinds map to an empty string, unlike the status mappers below, which fall
     * back to "--".
     */
    public static String getTransferKind(String transferKind) {
        return TextUtils.equals("Balance", transferKind) ? "余额转出" // 余额转出
                : TextUtils.equals("Commission", transferKind) ? "佣金" // 佣金
                : TextUtils.equals("PaymentForGoods", transferKind) ? "货款" // 货款
                : "";
    }

    /**
     * Only the exact code "Paid" gives the success label; any other value, including null, reads
     * as unpaid.
     */
    public static String getChongzhiPayStatusName(String payStatus) {
        return TextUtils.equals("Paid", payStatus) ? "成功" : "未支付";
    }

    /**
     * Starts from "--" and overwrites it in the first matching branch, so a status that is not
     * listed keeps the placeholder.
     */
    public static String getOrderStatusName(String orderStatus) {
        String temp = "--";
        if (TextUtils.equals("New", orderStatus)) { // 新订单
            temp = "新订单";
        } else if (TextUtils.equals("Cancel", orderStatus)) { // 取消订单
            temp = "取消订单";
        } else if (TextUtils.equals("Complete", orderStatus)) { // 订单完成
            temp = "订单完成";
        } else if (TextUtils.equals("Sent", orderStatus)) {
            temp = "订单完成";
        } else if (TextUtils.equals("Agree", orderStatus)) { // 同意做单
            temp = "同意做单";
        } else if (TextUtils.equals("Reject", orderStatus)) { // 拒绝做单
            temp = "拒绝做单";
        } else if (TextUtils.equals("Refunding", orderStatus)) { // 申请退款
            temp = "申请退款";
        } else if (TextUtils.equals("Refunded", orderStatus)) { // 退款成功
            temp = "退款成功";
        }
        return temp;
    }

    /**
     * Review-status view of the same codes: only New, Agree and Reject are recognised, and
     * everything else shows "--".
     */
    public static String getOrderShenheStatusName(String orderStatus) {
        String temp = "--";
        if (TextUtils.equals("New", orderStatus)) { // 待审核
            temp = "待审核";
        } else if (TextUtils.equals("Agree", orderStatus)) {
            temp = "已同意";
        } else if (TextUtils.equals("Reject", orderStatus)) {
            temp = "已拒绝";
        }
        return temp;
    }

    /**
     * Adds "Paid" on top of the review codes; any other status, null included, returns "--".
     */
    public static String getTransferStatusName(String status) {
        String temp = "--";
        if (TextUtils.equals("New", status)) { // 审批中
            temp = "审批中";
        } else if (TextUtils.equals("Agree", status)) {
            temp = "已同意";
        } else if (TextUtils.equals("Reject", status)) {
            temp = "已拒绝";
        } else if (TextUtils.equals("Paid", status)) {
            temp = "已打款";
        }
        return temp;
    }

}
