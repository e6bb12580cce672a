/*
 * Maps a JSON action node through Gson field annotations and, on evaluate(), turns it into one UI
 * callback. evaluate() picks a branch by matching name against four action strings. Each branch
 * checks the run schedule, builds PipaActionParameters with a DelayBy, calls the matching
 * RuleExecuteListener method and records the show time through PageViewCallback. Offer, countdown
 * and login actions are timed per node id, and template actions per template id. Both
 * collaborators come from setters and are not part of equality. The nested classes mirror nested
 * JSON objects and compare by value.
 */
package com.lorlevex.news.pipa.json;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.DelayBy;
import com.lorlevex.news.pipa.PageViewCallback;
import com.lorlevex.news.pipa.PipaActionParameters;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.RuleExecuteListener;

import java.util.List;

public class RawAction implements PipaComponent {

    private static final String STYLE_DIALOG = "dialog";
    /**
     * Names that evaluate() recognises; any other name makes evaluate() do nothing and return
     * true.
     */
    private static final String ACTION_SHOWOFFER = "appshowoffer";
    private static final String ACTION_STICKYCOUNTDOWN = "appstickycountdown";
    private static final String ACTION_SHOWLOGIN = "appshowlogin";
    private static final String ACTION_SHOWTEMPLATE = "appshowtemplate";
    private static final String TAG = "Pipa RawAction";

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("notes")
    public String notes;

    @SerializedName("style")
    public String style;

    @SerializedName("event")
    public String event;

    @SerializedName("selector")
    public String selector;

    @SerializedName("closable")
    public boolean closable;

    @SerializedName("template")
    public RawTemplate template;

    @SerializedName("version")
    public String version;

    /**
     * Optional; when null, inactive, or lacking a selected repeatEvery, isAllowToRun lets the
     * action run every time.
     */
    @SerializedName("runschedule")
    public RawRunSchedule runSchedule;

    @SerializedName("parameters")
    public RawOfferParameters params;
    /**
     * Combined with delayType into a DelayBy that every branch passes in its parameters.
     */
    @SerializedName("delay")
    public int delay;

    @SerializedName("delayType")
    public String delayType;

    /**
     * Still part of equals and hashCode, so two actions that differ only here are unequal.
     */
    @Deprecated
    @SerializedName("targetTemplate")
    public String targetTemplateId;
    @Deprecated
    @SerializedName("targetTemplateVersion")
    public String targetTemplateVersion;

    /**
     * Set through setPageViewCallback; isAllowToRun reads last show times from it and each shown
     * action writes its time back.
     */
    private PageViewCallback pageViewCallback;
    /**
     * Receives the single UI callback for an action that passes its schedule check.
     */
    private RuleExecuteListener ruleExecuteListener;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isBooleanFlowGate() {
        return true;
    }

    /**
     * An action carries no flow gates, so both gate accessors return null and callers must handle
     * null.
     */
    @Override
    public RawResource.RawFlowGate getFlowGate() {
        return null;
    }

    @Override
    public List<RawResource.RawFlowGate> getFlowGates() {
        return null;
    }

    /**
     * Compares every serialized field but not the two injected collaborators, so actions with
     * different callbacks can still be equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RawAction)) return false;
        RawAction rhs = (RawAction) obj;

        return id == rhs.id
                && closable == rhs.closable
                && delay == rhs.delay
                && Objects.equal(name, rhs.name)
                && Objects.equal(notes, rhs.notes)
                && Objects.equal(style, rhs.style)
                && Objects.equal(event, rhs.event)
                && Objects.equal(selector, rhs.selector)
                && Objects.equal(template, rhs.template)
                && Objects.equal(version, rhs.version)
                && Objects.equal(runSchedule, rhs.runSchedule)
                && Objects.equal(params, rhs.params)
                && Objects.equal(delayType, rhs.delayType)
                && Objects.equal(targetTemplateId, rhs.targetTemplateId)
                && Objects.equal(targetTemplateVersion, rhs.targetTemplateVersion);
    }

    /**
     * Hashes exactly the fields equals compares, which keeps the equals and hashCode contract.
     */
    @Override
    public int hashCode() {

        return Objects.hashCode(name,
                id,
                notes,
                style,
                event,
                selector,
                closable,
                template,
                version,
                runSchedule,
                params,
                delay,
                delayType,
                targetTemplateId,
                targetTemplateVersion);
    }

    /**
     * Runs at most one branch. It returns false only when an exception is thrown inside the try,
     * and true otherwise, including when the schedule blocks the action or the name is unknown.
     */
    @Override
    public boolean evaluate() {
        FL.d(TAG, "evaluate() action " + name + " node: " + id + " name:" + name);
        try {
            if (ACTION_SHOWOFFER.equals(name)) {
                if (isAllowToRun(true)) {
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "evaluate() node:" + id + "  onShowOffer() name: " + name + " sku: " + params);
                    }
                    DelayBy delayBy = new DelayBy(delay, delayType);
                    PipaActionParameters param = new PipaActionParameters(style, event, selector, delayBy, "subscribe-banner", params);

                    // A null parameters object suppresses the offer entirely, and no show time is
                    // recorded, so the next schedule check is unaffected.
                    if (params != null) {
                        ruleExecuteListener.onShowOffer(param, closable);
                        // Recording the time after the callback is what later lets shouldRepeat
                        // throttle this node by its id.
                        pageViewCallback.setLastNodeShowTime(id, PipaClientV2.now());
                    }
                }
            } else if (ACTION_STICKYCOUNTDOWN.equals(name)) {
                if (isAllowToRun(true)) {
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "evaluate() node:" + id + "  onShowStickyCountDown() name: " + name);
                    }
                    DelayBy delayBy = new DelayBy(delay, delayType);
                    PipaActionParameters param = new PipaActionParameters(style, event, selector, delayBy, "subscribe-banner", params);
                    ruleExecuteListener.onShowStickyCountDown(param, closable);
                    pageViewCallback.setLastNodeShowTime(id, PipaClientV2.now());
                }
            } else if (ACTION_SHOWLOGIN.equals(name)) {
                if (isAllowToRun(true)) {
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "evaluate() node:" + id + "  onShowLogin() name: " + name);
                    }
                    DelayBy delayBy = new DelayBy(delay, delayType);
                    PipaActionParameters param = new PipaActionParameters(style, event, selector,delayBy, "subscribe-banner", params);
                    ruleExecuteListener.onShowLogin(param, closable);
                    pageViewCallback.setLastNodeShowTime(id, PipaClientV2.now());
                }
            } else if (ACTION_SHOWTEMPLATE.equals(name)) {
                // Template actions are throttled by template id rather than node id, so different
                // nodes showing the same template share one timer; a null template throws, which
                // the catch turns into false.
                if (isAllowToRun(false)) {
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "evaluate() node:" + id + " name: " + name + " template: " + template.id);

                    }
                    DelayBy delayBy = new DelayBy(delay, delayType);
                    // Unlike the other branches, passes template id, type, html and version, with
                    // null in place of the offer parameters.
                    PipaActionParameters param = new PipaActionParameters(style, event, selector,delayBy, template.id, template.type, template.html, version, null);
                    ruleExecuteListener.onShowTemplate(param, closable);
                    // Stored under the parameters' template id, while isAllowToRun(false) reads
                    // the time back under template.id.
                    pageViewCallback.setLastTemplateShowTime(param.templateId, PipaClientV2.now());
                }
            }
        } catch (Exception exception) {
            if (PipaClientV2.isDebug()) {
                exception.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * The three early exits allow the run whenever throttling is not configured; only a selected
     * repeatEvery consults a stored last show time.
     */
    private boolean isAllowToRun(boolean isNode) {
        if (runSchedule == null) {
            return true;
        }
        if (!runSchedule.active) {
            return true;
        }

        if (runSchedule.repeatEvery == null || !runSchedule.repeatEvery.selected) {
            return true;
        }

        // isNode chooses the timer key: the node id for offer, countdown and login, and the
        // template id for templates.
        long lastShowTime = isNode ? pageViewCallback.getLastNodeShowTime(id) : pageViewCallback.getLastTemplateShowTime(template.id);
        return shouldRepeat(runSchedule.repeatEvery, lastShowTime);
    }

    /**
     * Maps unit case-insensitively to milliseconds; a null or unknown unit falls back to hours,
     * and months are a fixed 30 days.
     */
    private boolean shouldRepeat(RawRepeatEvery repeatEvery, long lastRepeatTime) {
        long timeUnitInMilliSeconds = 3600000L;
        if ("mins".equalsIgnoreCase(repeatEvery.unit)) {
            timeUnitInMilliSeconds = 60000L;
        } else if ("hours".equalsIgnoreCase(repeatEvery.unit)) {
            timeUnitInMilliSeconds = 3600000L;
        } else if ("days".equalsIgnoreCase(repeatEvery.unit)) {
            timeUnitInMilliSeconds = 86400000L;
        } else if ("weeks".equalsIgnoreCase(repeatEvery.unit)) {
            timeUnitInMilliSeconds = 604800000L;
        } else if ("months".equalsIgnoreCase(repeatEvery.unit)) {
            timeUnitInMilliSeconds = 2592000000L;
        }

        // Example: value 2, unit "days", last show at 1,000,000 allows a run once now reaches
        // 1,000,000 + 2 × 86,400,000 = 173,800,000. A value of 0 or less blocks the action for
        // good, and the int value is promoted to long before multiplying.
        return repeatEvery.value > 0 && (lastRepeatTime + repeatEvery.value * timeUnitInMilliSeconds <= PipaClientV2.now());
    }

    /**
     * Includes only name, id and notes; template html and offer parameters are left out.
     */
    @Override
    public String toString() {
        return "RawAction{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                '}';
    }

    /**
     * JSON benefit entry whose equality and hash cover all three fields.
     */
    public static class RawBenefit {
        @SerializedName("groupId")
        public String groupId;

        @SerializedName("support")
        public boolean support;

        @SerializedName("text")
        public String text;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof RawBenefit)) return false;
            RawBenefit rhs = (RawBenefit) obj;
            return support == rhs.support
                    && Objects.equal(groupId, rhs.groupId)
                    && Objects.equal(text, rhs.text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode( groupId,  support,  text);
        }
    }

    /**
     * The active flag gates the whole schedule; when it is false, isAllowToRun ignores
     * repeatEvery.
     */
    public static class RawRunSchedule {
        private static final String TAG = "Pipa" + RawRunSchedule.class.getSimpleName();

        @SerializedName("active")
        public boolean active;

        @SerializedName("repeatevery")
        public RawRepeatEvery repeatEvery;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof RawRunSchedule)) return false;
            RawRunSchedule rhs = (RawRunSchedule) obj;
            return active == rhs.active
                    && Objects.equal(repeatEvery, rhs.repeatEvery);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode( active,  repeatEvery);
        }

    }

    /**
     * Interval rule of value times unit, applied in shouldRepeat only when selected is true.
     */
    public static class RawRepeatEvery {
        @SerializedName("selected")
        public boolean selected;

        @SerializedName("value")
        public int value;

        @SerializedName("unit")
        public String unit;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof RawRepeatEvery)) return false;
            RawRepeatEvery rhs = (RawRepeatEvery) obj;
            return selected == rhs.selected
                    && value == rhs.value
                    && Objects.equal(unit, rhs.unit);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode( selected,  value,  unit);
        }

    }

    /**
     * Template payload; id also serves as the key for template show times, and equality covers all
     * five fields.
     */
    public static class RawTemplate {
        @SerializedName("id")
        public String id;

        @SerializedName("width")
        public String width;

        @SerializedName("height")
        public String height;

        @SerializedName("type")
        public String type;

        @SerializedName("html")
        public String html;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof RawTemplate)) return false;
            RawTemplate rhs = (RawTemplate) obj;
            return Objects.equal(id, rhs.id)
                    && Objects.equal(type, rhs.type)
                    && Objects.equal(width, rhs.width)
                    && Objects.equal(height, rhs.height)
                    && Objects.equal(html, rhs.html);
        }

        @Override
        public int hashCode() {

            return Objects.hashCode(id,  type,  width,  height,  html);
        }
    }

    /**
     * Must be set before evaluate() for any action that reads or records show times.
     */
    public void setPageViewCallback(PageViewCallback pageViewCallback) {
        this.pageViewCallback = pageViewCallback;
    }

    /**
     * Must be set before evaluate() for any branch that passes its schedule check and calls back.
     */
    public void setRuleExecuteListener(RuleExecuteListener ruleExecuteListener) {
        this.ruleExecuteListener = ruleExecuteListener;
    }
}
