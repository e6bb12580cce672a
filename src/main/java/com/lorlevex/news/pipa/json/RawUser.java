/*
 * Gson-mapped user-targeting rule that decides whether a node passes for the current user. Callers
 * first pass the account, subscriptions, location and email-verified flag to initParameters, which
 * stores them. evaluate then gives them, with the id as node id, to the target. The target runs
 * its checks in a fixed order and stops at the first one that fails. Nested tuple classes hold
 * each criterion's JSON and do the flag, list and country/city matching.
 */
package com.lorlevex.news.pipa.json;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaUtils;
import com.lorlevex.news.pipa.api.IAccount;
import com.lorlevex.news.pipa.api.IGeoLocation;
import com.lorlevex.news.pipa.api.ISubscription;
import com.lorlevex.news.pipa.api.SubStatus;

import java.util.ArrayList;
import java.util.List;

public class RawUser implements PipaComponent {

    public static String TAG = "RawUser";

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("notes")
    public String notes;

    @SerializedName("target")
    public RawUserTarget target;

    @SerializedName("flowgate")
    public List<RawResource.RawFlowGate> flowGates;

    /**
     * Transient fields are skipped by Gson in both directions, so these start null and are set
     * only by initParameters.
     */
    public transient IGeoLocation geoLocation;
    private transient List<ISubscription> subscriptions;

    private transient IAccount currentAccount;

    /**
     * Also set by initParameters, but this field is not marked transient, unlike the three above.
     */
    private boolean isEmailVerified;

    @Override
    public String toString() {
        return "RawUser{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                ", target=" + target +
                ", flowGates=" + flowGates +
                '}';
    }

    /**
     * Also compares the runtime state from initParameters (location, account, subscriptions, email
     * flag), so two rules parsed from identical JSON become unequal once they are given different
     * users.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RawUser)) return false;

        RawUser rawUser = (RawUser) o;

        return id == rawUser.id && isEmailVerified == rawUser.isEmailVerified
                &&  Objects.equal(name, rawUser.name) &&
                Objects.equal(notes, rawUser.notes) &&
                Objects.equal(target, rawUser.target) &&
                Objects.equal(flowGates, rawUser.flowGates) &&
                Objects.equal(geoLocation, rawUser.geoLocation) &&
                Objects.equal(currentAccount, rawUser.currentAccount) &&
                Objects.equal(subscriptions, rawUser.subscriptions);
    }

    /**
     * Hashes the same fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(name, id, notes, target, flowGates, geoLocation, currentAccount,
                subscriptions, isEmailVerified);
    }

    /**
     * Holds one optional tuple per targeting criterion; evaluate skips a tuple that is null or not
     * selected.
     */
    public static class RawUserTarget {
        @SerializedName("loginstatus")
        public SingleValueTargetTuple loginstatus;

        @SerializedName("emailverified")
        public SingleValueTargetTuple emailverified;

        @SerializedName("hasaccessto")
        public MultiValueTargetTuple hasaccessto;

        @SerializedName("hasnoaccessto")
        public MultiValueTargetTuple hasnoaccessto;

        @SerializedName("onfirstvisit")
        public SingleValueTargetTuple onfirstvisit;

        @SerializedName("promotionredeemed")
        public SingleValueTargetTuple promotionredeemed;

        @SerializedName("campaignsviewed")
        public SingleValueTargetTuple campaignsviewed;

        @SerializedName("devices")
        public MultiValueTargetTuple devices;

        @SerializedName("geocountry")
        public GeoCountryTargetTuple geocountry;

        @SerializedName("geocity")
        public MultiValueTargetTuple geocity;

        @SerializedName("referred")
        public MultiValueTargetTuple referred;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RawUserTarget)) return false;

            RawUserTarget that = (RawUserTarget) o;

            return Objects.equal(loginstatus, that.loginstatus) &&
                    Objects.equal(emailverified, that.emailverified) &&
                    Objects.equal(hasaccessto, that.hasaccessto) &&
                    Objects.equal(hasnoaccessto, that.hasnoaccessto) &&
                    Objects.equal(onfirstvisit, that.onfirstvisit) &&
                    Objects.equal(promotionredeemed, that.promotionredeemed) &&
                    Objects.equal(campaignsviewed, that.campaignsviewed) &&
                    Objects.equal(devices, that.devices) &&
                    Objects.equal(geocountry, that.geocountry) &&
                    Objects.equal(geocity, that.geocity) &&
                    Objects.equal(referred, that.referred);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(loginstatus, emailverified, hasaccessto, hasnoaccessto,
                    onfirstvisit, promotionredeemed, campaignsviewed, devices, geocountry, geocity,
                    referred);
        }

        /**
         * Applies the login, email-verified, device, country and access checks in that order and
         * returns false at the first selected check that fails. With no selected check the result
         * stays false; for example, with only loginstatus selected (value "true") and a logged-in
         * account, the result is true. Any exception, such as from a null account or subscription
         * list, is caught, its stack trace is printed only in debug mode, and the result reached
         * so far is returned.
         */
        public boolean evaluate(long nodeId, IAccount account, List<ISubscription> subs,
                                IGeoLocation iGeoLocation,
                            boolean isEmailVerified) {
            boolean result = false;
            try {
                if (loginstatus != null && loginstatus.selected) {
                    result = loginstatus.evaluate(account.isLogin());
                    if (!result) {
                        return false;
                    }
                }

                if (emailverified != null && emailverified.selected) {
                    result = emailverified.evaluate(isEmailVerified);
                    if (!result) {
                        return false;
                    }
                }

                // Devices are compared by exact equality against the fixed string "Android".
                if (devices != null && devices.selected) {
                    result = devices.evaluate(nodeId, "Android", true);
                    if (!result) {
                        return false;
                    }
                }

                // With no known location this check is skipped rather than failed.
                if (geocountry != null && geocountry.selected && iGeoLocation != null){
                    result = geocountry.evaluate(nodeId, iGeoLocation.getCountry(), iGeoLocation.getCity());
                    if (!result) {
                        return false;
                    }
                }
                // hasaccessto
                if (hasaccessto != null && hasaccessto.selected) {
                    // A cached answer for this node takes precedence over the subscription list.
                    Boolean nodeResult = PipaClientV2.getCachedNodeResult(nodeId);
                    // With no subscriptions and no cached answer the access rule fails at once.
                    if (subs.isEmpty()) {
                        if (nodeResult == null) {
                            return false;
                        }
                    }
                    if (nodeResult == null) {
                        // Tries each subscription until one matches. Expired subscriptions, and
                        // ones of uncertain status when the account is logged out, are skipped
                        // with result false, so result is true after the loop only when some
                        // product name matched.
                        for (ISubscription ISubscription : subs) {
                            SubStatus isActive = ISubscription.isActive(PipaClientV2.now());
                            if (isActive == SubStatus.EXPIRED) {
                                result = false;
                                continue;
                            }
                            if (isActive == SubStatus.NOT_SURE && !account.isLogin()) {
                                result = false;
                                continue;
                            }
                            // full is false here, so product names go through PipaUtils.matches
                            // instead of exact comparison.
                            result = hasaccessto.evaluate(nodeId, ISubscription.getSubsProductName(),
                                    false);
                            FL.d(TAG, "evaluate() node: " + nodeId + "  hasaccessto " +
                                    ISubscription.getSubsProductName() + ": " + result);
                            if (result) break;
                        }
                    } else {
                        result = nodeResult.booleanValue();
                    }
                    if (!result) {
                        return false;
                    }
                }
            } catch (Exception exception) {
                if (PipaClientV2.isDebug()) {
                    exception.printStackTrace();
                }
            }
            return result;
        }
    }

    public static class SingleValueTargetTuple {
        @SerializedName("selected")
        public Boolean selected;

        @SerializedName("value")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SingleValueTargetTuple)) return false;

            SingleValueTargetTuple that = (SingleValueTargetTuple) o;

            return Objects.equal(selected, that.selected) &&
                    Objects.equal(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selected, value);
        }

        /**
         * Compares the flag with value, ignoring case: "true" needs the flag set and "false" needs
         * it clear. Any other value, including null, accepts both states; for example, value
         * "False" with the flag true returns false. It is also used for the email-verified flag,
         * despite the parameter name.
         */
        public boolean evaluate(boolean isLogin) {
            if ("true".equalsIgnoreCase(value) && !isLogin) {
                return false;
            }
            if ("false".equalsIgnoreCase(value) && isLogin) {
                return false;
            }
            return true;
        }
    }

    public static class MultiValueTargetTuple {

        @SerializedName("selected")
        public Boolean selected;

        @SerializedName("checkkind")
        public String checkkind;

        @SerializedName("value")
        public List<String> value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MultiValueTargetTuple)) return false;

            MultiValueTargetTuple that = (MultiValueTargetTuple) o;

            return Objects.equal(selected, that.selected) &&
                    Objects.equal(checkkind, that.checkkind) &&
                    Objects.equal(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selected, checkkind, value);
        }

        /**
         * With checkkind "any" it returns true as soon as one entry matches check; with "all" it
         * returns false as soon as one entry fails to match. full chooses exact equality over
         * PipaUtils.matches. Any other checkkind, including null, returns false. An empty list
         * gives false for "any" and true for "all".
         */
        public boolean evaluate(long nodeId, String check, boolean full) {
            boolean result;
            if ("any".equalsIgnoreCase(checkkind)) {
                for (String v : value) {
                    if (full) {
                        if (v.equals(check)) return true;
                    } else {
                        if (PipaClientV2.isDebug()) {
                            FL.d(TAG, "evaluate() node: " + nodeId + " try match rule:" + v + " " +
                                    "" + "value:" + check);
                        }
                        if(PipaUtils.matches(v,check)){
                            return true;
                        }
                    }
                }
                return false;
            } else if ("all".equalsIgnoreCase(checkkind)) {
                for (String v : value) {
                    if (full) {
                        if (!v.equals(check)) return false;
                    } else {
                        if(!PipaUtils.matches(v,check)){
                            return false;
                        }
                    }
                }
                return true;
            }
            result = false;
            return result;
        }
    }

    public static class GeoCountryTargetTuple {

        @SerializedName("selected")
        public Boolean selected;

        @SerializedName("checkkind")
        public String checkkind;

        @SerializedName("value")
        public List<GeoCountry> value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GeoCountryTargetTuple)) return false;

            GeoCountryTargetTuple that = (GeoCountryTargetTuple) o;

            return Objects.equal(selected, that.selected) &&
                    Objects.equal(checkkind, that.checkkind) &&
                    Objects.equal(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selected, checkkind, value);
        }

        /**
         * Only checkkind "any" is handled; any other kind returns false. For example, a country
         * "X" with cities ["A"] yields the key "X_A", which matches check "X" only when city is
         * "A". A country listed without cities matches whatever the city is.
         */
        public boolean evaluate(long nodeId, String check, String city) {
            boolean result = false;
            if ("any".equalsIgnoreCase(checkkind)) {
                List<String> countryCities = buildCountryCitiesList(value);
                for (String cc : countryCities) {
                    // An underscore marks a key built with a city, but a country name that itself
                    // contains an underscore also takes this branch.
                    if(cc.contains("_")){
                        if(cc.equals(check+"_"+city)){
                            return true;
                        }
                    }else{
                        if(cc.equals(check)){
                            return true;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Flattens the countries into match keys: one "name_city" key per listed city, or just the
         * name when the city list is null or empty.
         */
        private List<String> buildCountryCitiesList(List<GeoCountry> value) {
            List<String> countryCities = new ArrayList<>();
            for (GeoCountry geoCountry : value) {
                if (geoCountry.geoCities != null && !geoCountry.geoCities.isEmpty()) {
                    for (String city : geoCountry.geoCities) {
                        countryCities.add(geoCountry.name+"_"+city);
                    }
                } else {
                    countryCities.add(geoCountry.name);
                }
            }

            return countryCities;
        }
    }

    public static class GeoCountry {
        @SerializedName("name")
        public String name;

        @SerializedName("geocity")
        public List<String> geoCities;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GeoCountry)) return false;

            GeoCountry geoCountry = (GeoCountry) o;

            return Objects.equal(name, geoCountry.name) &&
                    Objects.equal(geoCities, geoCountry.geoCities);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(name, geoCities);
        }
    }

    /**
     * Always true, so callers treat this component as a yes/no gate.
     */
    @Override
    public boolean isBooleanFlowGate() {
        return true;
    }

    /**
     * Returns true only when the access criterion is selected and the account is logged in. It
     * reads target, hasaccessto, selected and currentAccount without null checks, so
     * initParameters must have run and the rule must carry that criterion.
     */
    public boolean needEvaluateAtServer() {
        if (target.hasaccessto.selected && currentAccount.isLogin()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean evaluate() {
        // Passes the id as the node id, together with the values stored by initParameters.
        boolean accept = target.evaluate(id, currentAccount, subscriptions, geoLocation,
                isEmailVerified);
        // Logs only in debug mode and only when an account has been set.
        if (currentAccount != null && PipaClientV2.isDebug())
            FL.d(TAG,
                    "evaluate() node: " + id + " " + accept + ", target accept ?? " +
                            currentAccount.getEmail() + " logged in: "+
                    currentAccount.isLogin());
        return accept;
    }

    @Override
    public RawResource.RawFlowGate getFlowGate() {
        // Throws if flowGates is null or empty.
        return flowGates.get(0);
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
     * Call this before evaluate or needEvaluateAtServer. The given references are stored as they
     * are, so later changes to the subscription list are seen by evaluate.
     */
    public void initParameters(IAccount account, List<ISubscription> subscriptions, IGeoLocation geoLocation, boolean emailVerified) {
        this.subscriptions = subscriptions;
        this.geoLocation = geoLocation;
        this.currentAccount = account;
        this.isEmailVerified = emailVerified;
    }
}
