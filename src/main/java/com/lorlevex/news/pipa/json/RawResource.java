/*
 * Gson-mapped model of a targeting resource and its flow gates, which decides through evaluate()
 * whether the resource applies to the current URL and tag list. Callers hand over those runtime
 * values with setUrlAndTags before calling evaluate. evaluate accepts only the pages and segpages
 * names, succeeds at once on the allpages flag, checks the URL against the urls tuple in pattern
 * mode, then returns the exact-match result of the tags tuple. The nested classes mirror the JSON:
 * flow gates in variant or boolean form, and a target made of include/exclude item tuples. Every
 * type compares and hashes by value through Guava's Objects helpers.
 */
package com.lorlevex.news.pipa.json;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaUtils;

import java.util.ArrayList;
import java.util.List;

public class RawResource implements PipaComponent {

    /**
     * JSON "variant" gate holding a percentage, an event name, an integer list under "execution"
     * and a description; this class only carries the values and nothing in it acts on them.
     */
    public static class VariantFlowGate {
        @SerializedName("percent")
        public float percent;
        @SerializedName("event")
        public String event;
        @SerializedName("execution")
        public List<Integer> execution;
        @SerializedName("description")
        public String description;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VariantFlowGate)) {
                return false;
            }

            VariantFlowGate o = (VariantFlowGate) other;
            // Float.compare rather than == keeps equals in line with the boxed Float hash used
            // below: NaN equals NaN, while 0.0f and -0.0f count as different.
            return Float.compare(o.percent, this.percent) == 0 &&
                    Objects.equal(description, o.description) &&
                    Objects.equal(event, o.event) &&
                    Objects.equal(execution, o.execution);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(
                    description, percent, event, execution);
        }
    }

    /**
     * JSON "boolean" gate with one integer list for the true outcome and one for the false
     * outcome; the JSON keys "true" and "false" cannot be Java field names, hence the
     * SerializedName mapping.
     */
    public static class BooleanFlowGate {

        @SerializedName("description")
        public String description;
        @SerializedName("true")
        public List<Integer> trueGate;
        @SerializedName("false")
        public List<Integer> falseGate;

        /**
         * Renders each value as "[int]" plus the number and a semicolon, so [3, 7] becomes
         * "[int]3;[int]7;" and an empty list becomes an empty string. The list must be non-null
         * with no null elements, since it is iterated and each element unboxed.
         */
        public String gateValuesToString(List<Integer> list) {
            String ret = "";
            for (Integer i : list) {
                ret += "[int]" + i.intValue();
                ret += ";";
            }
            return ret;
        }

        /**
         * Both gate lists go through gateValuesToString, so this relies on trueGate and falseGate
         * being set.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BooleanFlowGate{description='").append(description).append('\'');
            sb.append(", trueGate=").append(gateValuesToString(trueGate));
            sb.append(", falseGate=").append(gateValuesToString(falseGate));
            sb.append('}');
            return sb.toString();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BooleanFlowGate)) {
                return false;
            }

            BooleanFlowGate o = (BooleanFlowGate) other;
            return Objects.equal(description, o.description) &&
                    Objects.equal(trueGate, o.trueGate) &&
                    Objects.equal(falseGate, o.falseGate);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(description, trueGate, falseGate);
        }
    }

    /**
     * One entry of the "flowgate" array; the JSON object carries its gate under a "variant" or a
     * "boolean" key, and whichever key is absent leaves its field null.
     */
    public static class RawFlowGate {
        @SerializedName("variant")
        public VariantFlowGate variantFlowGate;
        @SerializedName("boolean")
        public BooleanFlowGate booleanFlowGate;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RawFlowGate{");
            sb.append("booleanFlowGate=").append(booleanFlowGate);
            sb.append(", variantFlowGate=").append(variantFlowGate);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RawFlowGate)) {
                return false;
            }

            RawFlowGate o = (RawFlowGate) other;
            // Objects.equal treats two nulls as equal, so wrappers that fill the same single gate
            // with equal contents compare equal.
            return Objects.equal(booleanFlowGate, o.booleanFlowGate) &&
                    Objects.equal(variantFlowGate, o.variantFlowGate);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(booleanFlowGate, variantFlowGate);
        }
    }

    /**
     * Where a resource applies: allpages true makes evaluate succeed without looking at URLs or
     * tags; otherwise urls and tags each hold an include/exclude tuple, and any tuple absent from
     * the JSON stays null.
     */
    static class RawResourceTarget {
        @SerializedName("allpages")
        public boolean allpages;
        @SerializedName("urls")
        public RawTargetTuple urls;
        @SerializedName("tags")
        public RawTargetTuple tags;
        @SerializedName("zones")
        public RawTargetTuple zones;


        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RawResourceTarget)) {
                return false;
            }

            RawResourceTarget o = (RawResourceTarget) other;
            return allpages == o.allpages &&
                    Objects.equal(urls, o.urls) &&
                    Objects.equal(tags, o.tags) &&
                    Objects.equal(zones, o.zones);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(allpages, urls, tags, zones);
        }
    }

    /**
     * A combining rule in kind ("all" or "any", in any letter case) plus items, each a
     * comma-separated value list flagged include or exclude. The two match overloads apply this to
     * a single name, exactly or by pattern, or to a list of values, exactly only.
     */
    static class RawTargetTuple {
        @SerializedName("kind")
        public String kind;
        @SerializedName("data")
        public List<RawTargetDataItem> data;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RawTargetTuple)) {
                return false;
            }

            RawTargetTuple o = (RawTargetTuple) other;
            return Objects.equal(kind, o.kind) &&
                    Objects.equal(data, o.data);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(kind, data);
        }

        /**
         * Matches one name against the tuple. Each item's value is split on commas and every part
         * trimmed; a part hits when it equals name (checkEqual true) or when
         * PipaUtils.matches(part, name) returns true. id and logTag only feed the debug log, and a
         * null, empty or unknown kind gives false.
         */
        public boolean match(long id, String logTag, String name, boolean checkEqual) {

            if (PipaClientV2.isDebug()) {
                FL.d(TAG, "match() try nodeId: " + id +
                        " " + RAW_PAGES + "/" + RAW_SEGAGES + "  kind: " + kind + " " + logTag + ":" + name, new Object[0]);
            }

            if (TextUtils.isEmpty(kind)) return false;

            // Lowercasing lets "ALL" or "Any" in the JSON pick the same branch; the default label
            // comes first but still runs only for kinds no case names.
            switch (kind.toLowerCase()) {
                default:
                    return false;
                case KIND_ALL:
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, logTag + " kind = all ", new Object[0]);
                    }

                    // Items are split by their include flag so each group can be tested in its own
                    // pass; data must be non-null to get here.
                    List<RawTargetDataItem> includes = new ArrayList<>();
                    List<RawTargetDataItem> excludes = new ArrayList<>();

                    for (RawTargetDataItem item : data) {
                        if (item.include) {
                            includes.add(item);
                        } else {
                            excludes.add(item);
                        }
                    }

                    // all: name must hit at least one include part, and having no include items
                    // passes this step. Example in exact mode with {"a, b", include} and {"b",
                    // exclude}: name "a" hits the include and no exclude, so true; "b" hits the
                    // include and then the exclude, so false; "c" misses every include, so false.
                    boolean matchInc = false;
                    if (!includes.isEmpty()) {
                        String val;

                        for (RawTargetDataItem item : includes) {
                            val = item.value;
                            String splliter[] = val.split(",");

                            for (String sub : splliter) {
                                sub = sub.trim();
                                if (checkEqual) {
                                    if (sub.equals(name)) {
                                        matchInc = true;
                                        break;
                                    }
                                } else {
                                    if (PipaUtils.matches(sub, name)) {
                                        matchInc = true;
                                        break;
                                    }
                                }
                            }
                            // The inner break only leaves the parts loop; this check stops
                            // scanning further include items once one has hit.
                            if (matchInc) break;
                        }
                    } else {
                        matchInc = true;
                    }
                    if (!matchInc) return false;

                    if (excludes.isEmpty()) return true;
                    // Any exclude part that hits sets matchInc back to false and ends the method
                    // with false; a name that survives every exclude gives true.
                    for (RawTargetDataItem item : excludes) {
                        String val = item.value;

                        String splliter[] = val.split(",");

                        for (String sub : splliter) {
                            sub = sub.trim();
                            if (checkEqual) {
                                if (sub.equals(name)) {
                                    matchInc = false;
                                    break;
                                }
                            } else {
                                if (PipaUtils.matches(sub, name)) {
                                    matchInc = false;
                                    break;
                                }
                            }
                        }
                        if (!matchInc){
                            return false;
                        }
                    }

                    return true;
                // any: a hit on any include part returns true at once without looking at excludes.
                // Otherwise no exclude items gives false, a hit on an exclude gives false, and a
                // name avoiding every exclude gives true. Example, exact mode, include "a" and
                // exclude "c": "a" true, "c" false, "z" true; with include "a" alone, "z" is
                // false.
                case KIND_ANY:
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, logTag + " kind = any ", new Object[0]);
                    }

                    List<RawTargetDataItem> includes2 = new ArrayList<>();
                    List<RawTargetDataItem> excludes2 = new ArrayList<>();

                    for (RawTargetDataItem item : data) {
                        if (item.include) {
                            includes2.add(item);
                        } else {
                            excludes2.add(item);
                        }
                    }
                    if (!includes2.isEmpty()) {
                        boolean matched = false;
                        for (RawTargetDataItem item : includes2) {
                            String val = item.value;
                            String splliter2[] = val.split(",");
                            for (String sub2 : splliter2) {
                                sub2 = sub2.trim();
                                if (checkEqual) {
                                    if (sub2.equals(name)) {
                                        matched = true;
                                        break;
                                    }
                                } else {
                                    if (PipaUtils.matches(sub2, name)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                            if (matched) break;
                        }
                        if (matched) {
                            return true;
                        }
                    }
                    // Reached when there were no include items or none hit; with no exclude items
                    // either, nothing remains that can admit the name.
                    if (excludes2.isEmpty()) return false;
                    for (RawTargetDataItem item2 : excludes2) {
                        String val2 = item2.value;
                        String splliter2[] = val2.split(",");
                        for (String sub2 : splliter2) {
                            sub2 = sub2.trim();
                            if (checkEqual) {
                                if (sub2.equals(name)) {
                                    return false;
                                }
                            } else {
                                if (PipaUtils.matches(sub2, name)) {
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
            }
        }

        /**
         * Same shape as the single-name overload, but over a list of values and always by exact
         * equality: an include part hits when it equals any value, and an exclude part rejects
         * when it equals any value. Here name comes before logTag and is used only in the debug
         * log; values must be non-null wherever items are scanned.
         */
        public boolean match(long id, String name, String logTag, List<String> values) {

            if (PipaClientV2.isDebug()) {
                FL.d(TAG, "match(.) try " + name + " nodeId: " + id + " , kind:" + kind + " " + logTag + ": " + values, new Object[0]);
            }

            if (TextUtils.isEmpty(kind)) return false;

            switch (kind.toLowerCase()) {
                default:
                    return false;
                case KIND_ALL:
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, logTag + " kind = all ", new Object[0]);
                    }

                    List<RawTargetDataItem> includes = new ArrayList<>();
                    List<RawTargetDataItem> excludes = new ArrayList<>();

                    for (RawTargetDataItem item : data) {
                        if (item.include) {
                            includes.add(item);
                        } else {
                            excludes.add(item);
                        }
                    }

                    // all: some value must equal an include part (no include items passes this
                    // step), then no value may equal any exclude part. Example with include
                    // "sports, news" and exclude "ads": [news] gives true, [news, ads] gives
                    // false, [weather] gives false.
                    boolean matchInc = false;
                    if (!includes.isEmpty()) {
                        String val;

                        for (RawTargetDataItem item : includes) {
                            val = item.value;

                            String splliter[] = val.split(",");

                            for (String sub : splliter) {
                                sub = sub.trim();

                                for (String v : values) {
                                    if (sub.equals(v)) {

                                        if (PipaClientV2.isDebug()) {
                                            FL.d(TAG, "match() node " + id + " include  match: " + v, new Object[0]);
                                        }
                                        matchInc = true;
                                        break;
                                    }
                                }

                                // Leaves the parts loop of this item once a value hit; there is no
                                // break across items, so later include items are still visited but
                                // cannot change matchInc back.
                                if (matchInc) break;
                            }
                        }
                    } else {
                        matchInc = true;
                    }

                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "match() node " + id + "  " + logTag + ", kind: all" + " includes result: " + matchInc, new Object[0]);
                    }

                    if (!matchInc) return false;

                    if (excludes.size() == 0) return true;

                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, "match() node:" + id + "   " + logTag + " , kind: all, excludes will check: " + values, new Object[0]);
                    }

                    for (RawTargetDataItem item : excludes) {
                        String val = item.value;

                        String splliter[] = val.split(",");

                        for (String sub : splliter) {
                            sub = sub.trim();

                            for (String e : values) {
                                if (sub.equals(e)) {

                                    if (PipaClientV2.isDebug()) {
                                        FL.d(TAG, "match() exclude " + e + " ... " + sub, new Object[0]);
                                    }
                                    return false;
                                }
                            }
                        }

                    }
                    return true;
                // any: with include items, a value equal to any include part gives true; with no
                // hit, the result is false when there are no exclude items or a value equals an
                // exclude part, and true otherwise. With no include items this branch returns true
                // without consulting excludes, unlike the single-name overload. Example, include
                // "a", exclude "c": [a] true, [c] false, [z] true.
                case KIND_ANY:
                    if (PipaClientV2.isDebug()) {
                        FL.d(TAG, logTag + " kind = any ", new Object[0]);
                    }

                    List<RawTargetDataItem> includes2 = new ArrayList<>();
                    List<RawTargetDataItem> excludes2 = new ArrayList<>();

                    for (RawTargetDataItem item : data) {
                        if (item.include) {
                            includes2.add(item);
                        } else {
                            excludes2.add(item);
                        }
                    }

                    if (!includes2.isEmpty()) {
                        boolean anyIncl = false;
                        for (RawTargetDataItem item : includes2) {
                            String val = item.value;
                            String splliter2[] = val.split(",");
                            for (String sub2 : splliter2) {
                                sub2 = sub2.trim();
                                for (String v2 : values) {
                                    if (sub2.equals(v2)) {
                                        anyIncl = true;
                                        break;
                                    }
                                }
                                if (anyIncl) break;
                            }
                            // The breaks carry a hit out of the values, parts and items loops in
                            // turn.
                            if (anyIncl) break;
                        }
                        if (!anyIncl) {
                            if (excludes2.isEmpty()) return false;

                            for (RawTargetDataItem item2 : excludes2) {
                                String val2 = item2.value;
                                String splliter2[] = val2.split(",");
                                for (String sub2 : splliter2) {
                                    sub2 = sub2.trim();
                                    for (String v2 : values) {
                                        if (sub2.equals(v2)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
            }
        }



    }

    /**
     * One entry of a tuple: value may list several comma-separated names, and include picks the
     * group it joins; a JSON entry without include stays false and so acts as an exclude.
     */
    public static class RawTargetDataItem {
        @SerializedName("value")
        public String value;
        @SerializedName("include")
        public boolean include;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RawTargetDataItem)) {
                return false;
            }

            RawTargetDataItem o = (RawTargetDataItem) other;
            return include == o.include &&
                    Objects.equal(value, o.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(include, value);
        }
    }

    /**
     * Tag for FL debug output; each log call in this class is guarded by PipaClientV2.isDebug().
     */
    private static final String TAG = "PipaRawResource";
    private static final String FIELD_URLS = "urls";
    private static final String FIELD_TAGS = "tags";
    private static final String FIELD_ZONES = "zones";
    /**
     * The only two resource names evaluate accepts; isPage and isSegPage each test for one of
     * them.
     */
    private static final String RAW_SEGAGES = "segpages";
    private static final String RAW_PAGES = "pages";

    /**
     * Tuple kinds compared with the lowercased kind string; being compile-time constants lets them
     * serve as switch labels in the nested class.
     */
    private static final String KIND_ALL = "all";
    private static final String KIND_ANY = "any";

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("notes")
    public String notes;
    /**
     * target and flowGates are package-private, so code outside this package reaches them only
     * through the getters.
     */
    @SerializedName("target")
    RawResourceTarget target;
    @SerializedName("flowgate")
    List<RawFlowGate> flowGates;

    /**
     * Runtime inputs filled by setUrlAndTags and read by evaluate; they take part in equals and
     * hashCode, so resources built from the same JSON compare unequal once given different inputs.
     */
    private String url;
    private List<String> tagList;


    @Override
    public boolean evaluate() {
        // Any resource name other than pages or segpages never applies.
        if (!RAW_PAGES.equals(name) && !RAW_SEGAGES.equals(name)){
            return false;

        }

        if (PipaClientV2.isDebug()) {
            FL.d(TAG, "evaluate() node " + id + " " + name + " try url " + url, new Object[0]);
        }
        // allpages wins before the URL or tags are looked at; target must be present here.
        if (target.allpages) return true;

        // The URL check runs only when a URL was supplied and the JSON had a urls tuple; it uses
        // pattern mode (checkEqual false), and a mismatch ends evaluation with false.
        if (!TextUtils.isEmpty(url) && target.urls != null) {

            boolean urlMatch = target.urls.match(id, "urls", url, false);

            if (!urlMatch) {
                if (PipaClientV2.isDebug()) {
                    FL.d(TAG, "evaluate() url mismatch " + url, new Object[0]);
                }
                return false;
            } else {
                if (PipaClientV2.isDebug()) {
                    FL.d(TAG, "evaluate() url match " + url, new Object[0]);
                }
            }
        }

        // With the URL passed or skipped, the outcome is the tags tuple's exact-match result over
        // tagList; the resource name and "tags" only feed that overload's debug log.
        boolean tagMatch = target.tags.match(id, name, FIELD_TAGS, tagList);

        return tagMatch;
    }

    @Override
    public List<RawFlowGate> getFlowGates() {
        return flowGates;
    }

    @Override
    public RawFlowGate getFlowGate() {
        // Returns the first gate only; flowGates must be non-null and non-empty, or the list
        // access throws.
        return flowGates.get(0);
    }

    @Override
    public boolean isBooleanFlowGate() {
        // Always true, whatever the gates hold.
        return true;
    }

    public boolean isPage() {
        return RAW_PAGES.equals(name);
    }
    public boolean isSegPage() {
        return RAW_SEGAGES.equals(name);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RawResource{");
        sb.append("name='").append(name).append('\'');
        sb.append(", id=").append(id);
        sb.append(", notes='").append(notes).append('\'');
        sb.append(", target=").append(target);
        sb.append(", flowGates=").append(flowGates);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawResource)) {
            return false;
        }

        RawResource that = (RawResource) other;

        return this.id == that.id &&
                Objects.equal(this.name, that.name) &&
                Objects.equal(this.notes, that.notes) &&
                Objects.equal(this.target, that.target) &&
                Objects.equal(this.flowGates, that.flowGates) &&
                Objects.equal(this.url, that.url) &&
                Objects.equal(this.tagList, that.tagList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name, id, notes,
                target, flowGates,
                url,tagList);
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Must be called before evaluate; both values are stored as given, and a null or empty URL
     * makes evaluate skip the URL check.
     */
    public void setUrlAndTags(String u, List<String> tl){
        url = u;
        tagList = tl;
    }
}
