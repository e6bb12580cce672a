/*
 * Holds one trigger rule parsed from JSON and decides in evaluate whether it fires. The rule's
 * name selects its kind. A page-view meter counts views per user and meter id through a
 * PageViewCallback and reports progress to a RuleExecuteListener. An A/B test always fires. A date
 * segment is checked against the current time. The meter branch reads the callback, listener, url
 * and user id, so the setters are expected to run before evaluate; a missing callback makes it
 * return false. The flow gates parsed with the rule are exposed through the PipaComponent
 * accessors.
 */
package com.lorlevex.news.pipa.json;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PageViewCallback;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.RuleExecuteListener;
import com.lorlevex.news.pipa.SharedPrefPageViewCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RawEventAndTrigger implements PipaComponent {
    private static final String TAG = "Pipa" + RawEventAndTrigger.class.getSimpleName();

    /**
     * Compared case-insensitively in evaluate against the three TYPE_ constants; any other value
     * makes evaluate log and return false.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("notes")
    public String notes;
    /**
     * Dates in yyyy-MM-dd form, read only by the segdate branch; a null or empty value means no
     * bound on that side.
     */
    @SerializedName("startdate")
    public String startDate;
    @SerializedName("enddate")
    public String endDate;
    /**
     * Key under which the callback keeps the view count and the active start time for each user.
     */
    @SerializedName("meter")
    public String meterId;
    /**
     * Supplies the view limit (expireat) and the optional reset rule (resetafter) for the meter
     * branch; uniqueviewonly takes part in equals but evaluate does not read it.
     */
    @SerializedName("target")
    RawEventTriggerTarget target;
    @SerializedName("flowgate")
    List<RawResource.RawFlowGate> flowGates;

    /**
     * Set at runtime rather than parsed. These fields, like url, userId and the listener, still
     * take part in equals and hashCode.
     */
    PageViewCallback pageViewCallback;

    String url;

    String userId;

    private RuleExecuteListener ruleExecuteListener;

    public static final String TYPE_PAGE_VIEW_METER = "pageviewmeter";
    public static final String TYPE_SEGMENT_DATE = "segdate";
    public static final String TYPE_AB_TEST = "abtest";

    /**
     * Mirrors the JSON target object. equals and hashCode cover all three tuples, and each tuple
     * may be null when its key is absent.
     */
    public static class RawEventTriggerTarget {
        @SerializedName("expireat")
        RequiredIntValueTargetTuple expireat;
        @SerializedName("uniqueviewonly")
        RequiredBooleanValueTargetTuple uniqueviewonly;
        @SerializedName("resetafter")
        OptionalIntValueTargetTuple resetafter;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RawEventTriggerTarget) {
                RawEventTriggerTarget o = (RawEventTriggerTarget) obj;
                return Objects.equal(this.expireat, o.expireat)
                        && Objects.equal(this.resetafter, o.resetafter)
                        && Objects.equal(this.uniqueviewonly, o.uniqueviewonly);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(expireat, resetafter, uniqueviewonly);
        }
    }

    /**
     * Wraps a single int under value; the field stays 0 when the key is missing.
     */
    static class RequiredIntValueTargetTuple {
        @SerializedName("value")
        public int value;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RequiredIntValueTargetTuple) {
                RequiredIntValueTargetTuple o = (RequiredIntValueTargetTuple) obj;
                return Objects.equal(this.value, o.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(value);
        }
    }
    /**
     * Reset rule: selected switches it on, value is the amount, and unit is read by evaluate as
     * pageviews, mins, hours, days, weeks or months. selected is a Boolean, so it can be null.
     */
    static class OptionalIntValueTargetTuple {
        @SerializedName("selected")
        public Boolean selected;
        @SerializedName("value")
        public int value;
        @SerializedName("unit")
        public String unit;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof OptionalIntValueTargetTuple) {
                OptionalIntValueTargetTuple o = (OptionalIntValueTargetTuple) obj;
                return Objects.equal(this.selected, o.selected)
                        && Objects.equal(this.value, o.value)
                        && Objects.equal(this.unit, o.unit);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selected, value, unit);
        }
    }

    /**
     * Wraps a single boolean under value.
     */
    static class RequiredBooleanValueTargetTuple {
        @SerializedName("value")
        public boolean value;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RequiredBooleanValueTargetTuple) {
                RequiredBooleanValueTargetTuple o = (RequiredBooleanValueTargetTuple) obj;
                return Objects.equal(this.value, o.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(value);
        }
    }

    /**
     * Compares id first, then every parsed field, then the runtime url, userId, callback and
     * listener. Two triggers parsed from the same JSON therefore stop being equal once they are
     * bound to different users or listeners.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof RawEventAndTrigger) {
            RawEventAndTrigger ot = (RawEventAndTrigger) o;
            return id == ot.id
                    && Objects.equal(name, ot.name)
                    && Objects.equal(notes, ot.notes)
                    && Objects.equal(startDate, ot.startDate)
                    && Objects.equal(endDate, ot.endDate)
                    && Objects.equal(meterId, ot.meterId)
                    && Objects.equal(target, ot.target)
                    && Objects.equal(flowGates, ot.flowGates)
                    && Objects.equal(url, ot.url)
                    && Objects.equal(userId, ot.userId)
                    && Objects.equal(pageViewCallback, ot.pageViewCallback)
                    && Objects.equal(ruleExecuteListener, ot.ruleExecuteListener);
        }
        return false;
    }

    /**
     * Hashes the same twelve fields that equals compares, so equal triggers hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(name, id, notes, startDate, endDate, meterId, target,
                flowGates, url, userId, pageViewCallback, ruleExecuteListener);
    }

    /**
     * Returns true when the rule fires. Any Exception thrown inside is caught, printed only in
     * debug mode, and yields false.
     */
    @Override
    public boolean evaluate() {
        try {
            if (TYPE_PAGE_VIEW_METER.equalsIgnoreCase(name)) {
                // pageviewmeter
                if (this.pageViewCallback == null) {
                    return false;
                }
                FL.d(TAG, name + ", will reset " + meterId + ", after " + target.resetafter.value + " "
                        + target.resetafter.unit + " " + userId);
                // Read before any reset so the time-based branch sees the start of the current
                // metering window; 0 means no window has started yet.
                long pageViewStartTime = pageViewCallback.getMeterActiveTime(userId, meterId);
                boolean isReset = false;
                // The reset rule applies only when resetafter is present and selected.
                if (target != null & target.resetafter != null & target.resetafter.selected) {
                    // Count-based reset: once the stored count reaches value, the meter restarts
                    // at now. For value 5, a count of 5 or more resets it. isReset is set whenever
                    // this unit is used, even when no reset happens.
                    if ("pageviews".equals(target.resetafter.unit)) {
                        int curViewCount = pageViewCallback.getMeter(userId, meterId);
                        isReset = true;
                        if (curViewCount >= target.resetafter.value) {
                            pageViewCallback.resetMeter(userId, meterId, PipaClientV2.now());
                        }
                    } else {
                        // With no recorded start, a window is opened now instead of a deadline
                        // being computed.
                        if (pageViewStartTime == 0) {
                            FL.d(TAG, "reset pageViewStartTime!! " + meterId);
                            pageViewCallback.resetMeter(userId, meterId, PipaClientV2.now());
                        } else {
                            // Window length in milliseconds per unit. Months are taken as 30 days,
                            // and any unknown unit falls back to one day.
                            long interval;
                            switch (target.resetafter.unit) {
                                case "months":
                                    interval = 30L * 24 * 3600 * 1000;
                                    break;
                                case "weeks":
                                    interval = 7L * 24 * 3600 * 1000;
                                    break;
                                case "hours":
                                    interval = 3600L * 1000;
                                    break;
                                case "mins":
                                    interval = 60L * 1000;
                                    break;
                                case "days":
                                default:
                                    interval = 24L * 3600 * 1000;
                                    break;
                            }
                            // For value 2 and unit weeks, interval is 604,800,000 ms, so the meter
                            // resets once now passes start plus 1,209,600,000 ms, which is 14
                            // days. The int value is widened to long before the multiply, so the
                            // product is computed in long.
                            long resetTime = pageViewStartTime + target.resetafter.value * interval;

                            FL.d(TAG, "resetTime: " + meterId + " " + resetTime + " <? " + PipaClientV2.now());

                            if (resetTime < PipaClientV2.now()) {
                                FL.d(TAG, "resetTime!! " + meterId);
                                pageViewCallback.resetMeter(userId, meterId, PipaClientV2.now());
                            }
                        }
                    }
                }
                // Reread after any reset so the limit check uses the current count.
                int pageView = pageViewCallback.getMeter(userId, meterId);

                // If the callback reports this url as already metered for the user, the count is
                // reported unchanged and the rule does not fire.
                if (pageViewCallback.isMetered(userId, url)) {
                    ruleExecuteListener.onMeterActive(pageView, target.expireat.value);
                    return false;
                }
                // Below the limit, the view is recorded and the count returned by onMetered is
                // reported. With expireat 3, counts 0 to 2 take this path and a count of 3 falls
                // through to expiry.
                if (pageView < target.expireat.value) {
                    pageView = pageViewCallback.onMetered(userId, meterId, url);
                    FL.d(TAG, "pageView: " + pageView + " " + target.expireat.value);

                    ruleExecuteListener.onMeterActive(pageView, target.expireat.value);
                    return false;
                }
                FL.d(TAG, meterId + " expired at: " + target.expireat.value);

                // For a count-based reset rule, the expiring view is still recorded before the
                // listener is told.
                if (isReset) {
                    pageViewCallback.onMetered(userId, meterId, url);
                }
                ruleExecuteListener.onMeterExpired();
                // Only the expiry path of the meter returns true.
                return true;
            } else if (TYPE_AB_TEST.equalsIgnoreCase(name)) {
                return true;
            } else if (TYPE_SEGMENT_DATE.equalsIgnoreCase(name)) {
                // Both bounds are optional. The end date is checked first, and a failing end date
                // returns false whatever the start date is.
                if (endDate != null && !endDate.isEmpty()) {
                    if (!isBeforeDate(endDate)) {
                        return false;
                    }
                }
                if (startDate != null && !startDate.isEmpty()) {
                    return isAfterDate(startDate);
                }
                return true;
            }
            FL.d(TAG, "None supported node: " + name);
        } catch (Exception e) {
            if (PipaClientV2.isDebug()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True while now is at or before midnight at the start of the given day in the default time
     * zone, so an end date stops matching as soon as that day begins. A string that does not parse
     * gives false.
     */
    private boolean isBeforeDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateString);
            if (date == null) {
                return false;
            }
            return PipaClientV2.now() <= date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True once now has reached midnight at the start of the given day in the default time zone,
     * so a start date matches for its whole day. A string that does not parse gives false.
     */
    private boolean isAfterDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateString);
            if (date == null) {
                return false;
            }
            return PipaClientV2.now() >= date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first gate; the list must hold at least one gate, otherwise get throws.
     */
    @Override
    public RawResource.RawFlowGate getFlowGate() {
        return flowGates.get(0);
    }

    /**
     * True if any gate carries a boolean gate; an empty list gives false.
     */
    @Override
    public boolean isBooleanFlowGate() {
        for (RawResource.RawFlowGate flowGate : flowGates) {
            if (flowGate.booleanFlowGate != null) return true;
        }
        return false;
    }

    /**
     * Leaves out the dates, the meter id and the runtime fields.
     */
    @Override
    public String toString() {
        return "RawEventAndTrigger{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                ", target=" + target +
                ", flowGates=" + flowGates +
                '}';
    }

    @Override
    public List<RawResource.RawFlowGate> getFlowGates() {
        return flowGates;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Accepts only the shared-preference implementation, although the field can hold any
     * PageViewCallback.
     */
    public void setPageViewCallback(SharedPrefPageViewCallback pageViewCallback) {
        this.pageViewCallback = pageViewCallback;
    }

    public void setRuleExecuteListener(RuleExecuteListener ruleExecuteListener) {
        this.ruleExecuteListener = ruleExecuteListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
