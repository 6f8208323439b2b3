/*
 * Groups fee records for one charge date: the outer object holds the date and a list of
 * DailyListingHead entries, each a flat set of string fields for one charge. getDaylist sorts that
 * list in place by sortTime on every call, so reading the list also reorders it. selectByCategory
 * filters the same list object by comparing each entry's type with "outpatient", then re-sorts it
 * through getDaylist. Amounts are kept as strings, and only three of the money getters substitute
 * "0" for a missing value.
 */
package com.fenbetor.palmhospital.bean;

import com.fenbetor.common.utils.CharacterUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 每日清单实体类
 */
public class DailyListing implements Serializable {
    private String chargeDate;//费用发生日期
    /**
     * Empty until set, so selectByCategory can iterate it; setDaylist may still set null.
     */
    private List<DailyListingHead> daylist = new ArrayList<>();//清单

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    /**
     * Returns the stored list itself rather than a copy, sorted in place by ascending sortTime. A
     * null list, or one with fewer than two entries, is returned untouched.
     */
    public List<DailyListingHead> getDaylist() {
        //按sortTime升序排序
        if (null != daylist && daylist.size()>1) {
            // Ordering uses String.compareTo, character by character, so times sort
            // chronologically only when they have equal width: "9:30" sorts after "10:05" because
            // '9' is greater than '1'. Collections.sort is stable, so entries with equal sortTime
            // keep their previous relative order.
            Collections.sort(daylist, new Comparator< DailyListingHead >() {
                @Override
                public int compare(DailyListingHead o1, DailyListingHead o2) {
                    // getSortTime maps a null sortTime to "", so entries without one sort first
                    // instead of failing here; a null entry in the list would still throw.
                    return o1.getSortTime().compareTo(o2.getSortTime());
                }
            });
        }
        return daylist;
    }

    public void setDaylist(List<DailyListingHead> daylist) {
        this.daylist = daylist;
    }


    /**
     * 按类别筛选清单："mz"保留门诊项，其余保留非门诊项
     */
    public void selectByCategory(String category) {

        // Survivors are gathered in a separate list first so that clearing daylist below cannot
        // lose them.
        List<DailyListingHead> daylistNew = new ArrayList<>();
        if ("mz".equals(category)) {
            for (DailyListingHead dailyListingHead : daylist) {
                if ("outpatient".equals(dailyListingHead.getType())) {
                    daylistNew.add(dailyListingHead);
                }
            }
        } else {
            for (DailyListingHead dailyListingHead : daylist) {
                if (!"outpatient".equals(dailyListingHead.getType())) {
                    daylistNew.add(dailyListingHead);
                }
            }
        }
        // Clearing and refilling keeps the same list object, so a caller already holding the
        // reference from getDaylist sees the filtered contents. For that reason a list passed to
        // setDaylist must allow clear and addAll.
        this.daylist.clear();
        this.daylist.addAll(daylistNew);

        // Called only for its in-place sort; the returned reference is not needed.
        getDaylist();
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DailyListing and must be
     * created through one. Serializing an entry therefore also serializes that enclosing object.
     */
    public class DailyListingHead implements Serializable {
        private String officeName;//科室
        private String cardNo;//卡号
        private String outpatientNo;//门诊号
        private String name;//姓名
        private String totalMoney;//账户支付
        private String totalMedMoney;//医保报销
        private String totalSelfMoney;//个人自付
        private String chargeSerialNo;//处方号
        private String chargeDate;//费用发生日期
        private String pdxx00;//疾病编号
        private String doctorName;//医生
        private String sortTime;//排序使用的时间

        private String medicalInsurancePayment;//医保支付
        private String individualPayment;//个人自费
        private String accountPayment;//账户支出
        private String totalCharge;//总费用

        /**
         * selectByCategory compares this with "outpatient" to split entries between its two
         * categories.
         */
        private String type;//门诊、住院、挂号，等标识
        private String bycc00;//住院号
        private String totalCost; // 总费用

        private String outpatientOfficeName;//诊间支付科室名称

        public String getOriginJson() {
            return originJson;
        }

        public void setOriginJson(String originJson) {
            this.originJson = originJson;
        }

        private String originJson;

        public String getBycc00() {
            return bycc00;
        }

        public void setBycc00(String bycc00) {
            this.bycc00 = bycc00;
        }

        public String getAccountPayment() {
            return accountPayment;
        }

        public void setAccountPayment(String accountPayment) {
            this.accountPayment = accountPayment;
        }

        public String getTotalCharge() {
            return totalCharge;
        }

        public void setTotalCharge(String totalCharge) {
            this.totalCharge = totalCharge;
        }

        public String getOutpatientOfficeName() {
            return outpatientOfficeName;
        }

        public void setOutpatientOfficeName(String outpatientOfficeName) {
            this.outpatientOfficeName = outpatientOfficeName;
        }

        public String getChargeDate() {
            return chargeDate;
        }

        public void setChargeDate(String chargeDate) {
            this.chargeDate = chargeDate;
        }

        public String getMedicalInsurancePayment() {
            return medicalInsurancePayment;
        }

        public void setMedicalInsurancePayment(String medicalInsurancePayment) {
            this.medicalInsurancePayment = medicalInsurancePayment;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOutpatientNo() {
            return outpatientNo;
        }

        public void setOutpatientNo(String outpatientNo) {
            this.outpatientNo = outpatientNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChargeSerialNo() {
            return chargeSerialNo;
        }

        public void setChargeSerialNo(String chargeSerialNo) {
            this.chargeSerialNo = chargeSerialNo;
        }

        public String getIndividualPayment() {
            return individualPayment;
        }

        public void setIndividualPayment(String individualPayment) {
            this.individualPayment = individualPayment;
        }

        public String getPdxx00() {
            return pdxx00;
        }

        public void setPdxx00(String pdxx00) {
            this.pdxx00 = pdxx00;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        /**
         * Returns "0" whenever CharacterUtil.isNullOrEmpty accepts the stored value, so callers
         * that format or parse the amount get a number string instead of null. getTotalMedMoney
         * and getTotalMoney follow the same rule.
         */
        public String getTotalSelfMoney() {
            return CharacterUtil.isNullOrEmpty(totalSelfMoney) ? "0" : totalSelfMoney;
        }

        public void setTotalSelfMoney(String totalSelfMoney) {
            this.totalSelfMoney = totalSelfMoney;
        }

        public String getTotalMedMoney() {
            return CharacterUtil.isNullOrEmpty(totalMedMoney) ? "0" : totalMedMoney;
        }

        public void setTotalMedMoney(String totalMedMoney) {
            this.totalMedMoney = totalMedMoney;
        }

        public String getTotalMoney() {
            return CharacterUtil.isNullOrEmpty(totalMoney) ? "0" : totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        /**
         * Never returns null, which the comparator in getDaylist relies on.
         */
        public String getSortTime() {
            return sortTime == null ? "" : sortTime;
        }

        public void setSortTime(String sortTime) {
            this.sortTime = sortTime;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }
    }
}
