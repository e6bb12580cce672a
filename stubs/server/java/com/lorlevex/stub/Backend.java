// Stand-in for the app's backend services: the endpoints, their state, and answers computed from stubs/server/data.
package com.lorlevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lorlevex.stub.StubServer.Bytes;
import com.lorlevex.stub.StubServer.Out;
import com.lorlevex.stub.StubServer.Req;

import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The endpoints of the app's Retrofit services, one handler per host and path. */
final class Backend {
    static final String NEWS = "api.news-site.example", ONBOARDING = "onboarding.example", PORTAL = "portal.example",
            BOOKMARKS = "bookmarks.example", MEMBERS = "members.example", LOGIN = "login.example",
            SOCIAL = "aitest.video-platform.example", COMMENTS = "comment.video-platform.example",
            AUTH = "auth.news-base.example", AUTH_DELETE = "auth.publisher-base.example", AUTH_INFO = "auth.publisher-news.example",
            SUBS = "subs.news-base.example", SUBS_LIST = "subs.example", LIVE = "stat.chat-service.example",
            PWE = "pwe.news-base.example", CLOUD = "subsapi.news-cloud.example", TRACK = "ea.news-base.example",
            REC = "rec.news-base.example", GEO = "api.newsapp.example";
    private static final String FEED = "/epoch/ntd/v1/";

    interface Handler {
        Object on(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject content, accounts, paywall;
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<Long, JsonObject> postById = new HashMap<>(), termById = new LinkedHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>(), sessions = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<Long, Set<String>> likes = new HashMap<>();
    private final Map<Long, Map<String, Integer>> shares = new HashMap<>(), reads = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Map<String, Long>> viewers = new HashMap<>();
    private final Map<String, Integer> events = new HashMap<>();
    private final Map<String, Set<String>> newsletterSubs = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final int pageSize;
    private long sequence = 1000;

    Backend(String dataDir) throws Exception {
        content = load(dataDir, "content.json");
        accounts = load(dataDir, "accounts.json");
        paywall = load(dataDir, "paywall.json");
        pageSize = content.get("pageSize").getAsInt();
        for (JsonElement t : content.getAsJsonArray("terms")) termById.put(l(t, "id"), t.getAsJsonObject());
        for (JsonElement p : content.getAsJsonArray("posts")) posts.add(p.getAsJsonObject());
        posts.sort(Comparator.comparingLong((JsonObject p) -> l(p, "date")).reversed());
        for (JsonObject p : posts) postById.put(l(p, "id"), p);
        for (JsonElement p : content.getAsJsonArray("pages")) postById.put(l(p, "id"), p.getAsJsonObject()); // static pages: by id only, in no list
        for (JsonElement s : content.getAsJsonArray("live")) { // live streams: live posts of their own stream, by id only, in no list
            s.getAsJsonObject().addProperty("live", l(s, "id"));
            postById.put(l(s, "id"), s.getAsJsonObject());
        }
        for (JsonElement u : accounts.getAsJsonArray("users")) users.add(u.getAsJsonObject());

        route(NEWS, FEED + "get_top_posts_list", this::topPosts);
        route(NEWS, FEED + "get_top_posts_list_v6", this::topPosts);
        route(NEWS, FEED + "get_term_posts_list", this::termPosts);
        route(NEWS, FEED + "get_term_list", this::termList);
        route(NEWS, FEED + "get_menu_list", this::menu);
        route(NEWS, FEED + "get_single_post_json", this::singlePost);
        route(NEWS, FEED + "get_recommended_posts", this::recommended);
        route(NEWS, FEED + "get_editions_list", this::editions);
        route(NEWS, FEED + "get_edition_posts_list", this::editionPosts);
        route(NEWS, FEED + "get_livestream", this::liveStreams);
        for (String dir : new String[]{"/*", "/live/*"}) route(URI.create(s(content, "mediaUrl")).getHost(), dir, this::media);
        route(NEWS, FEED + "get_notification_term_list", this::notificationTerms);
        route(NEWS, FEED + "get_search_posts_list", this::search);
        route(NEWS, "/aapi/posts/section/eet_app_ads_settings_v2", r -> settings("ads", "eet_app_ads_settings_v2", r.q("regionId")));
        route(NEWS, "/aapi/posts/section/app_eet_home_epochtv", this::videoHome);
        route(NEWS, "/aapi/posts/section/app_homepage", this::homepage);
        route(ONBOARDING, FEED + "get_onboarding_setting", r -> settings("onboarding", "onboarding_setting", r.q("regionId")));
        route(PORTAL, "/gapi/posts/section/app_eet_life_style", this::lifestyle);
        route(BOOKMARKS, "/site/article/bookmark/save", this::saveBookmark);
        route(BOOKMARKS, "/site/article/bookmark/list", this::listBookmarks);
        route(BOOKMARKS, "/site/article/bookmark/delete", this::deleteBookmark);
        route(MEMBERS, "/mailing/newsletters", r -> o("data", o("newsletters", accounts.getAsJsonArray("newsletters"))));
        route(MEMBERS, "/mailing/subscribe", r -> newsletter(r, true));
        route(MEMBERS, "/mailing/unsubscribe", r -> newsletter(r, false));
        route(MEMBERS, "/mailing/search", this::searchNewsletter);
        route(MEMBERS, "/profile/setup", this::setupProfile);
        route(LOGIN, "/user/resetpassword", this::resetPassword);
        route(SOCIAL, "/app/notification", this::notifications);
        route(SOCIAL, "/site/article/count", this::counts);
        route(SOCIAL, "/site/article/like", r -> like(r, true));
        route(SOCIAL, "/site/article/unlike", r -> like(r, false));
        route(SOCIAL, "/site/article/share", this::share);
        route(SOCIAL, "/app/androiddevicetoken", this::deviceToken);
        route(COMMENTS, "/api/v1/counts", this::commentCounts);
        route(AUTH, "/user/registration", this::signUp);
        route(REC, "/v1/api/registration", this::signUp);
        route(AUTH, "/user/login", this::login);
        route(AUTH, "/user/login/google", this::googleLogin);
        route(AUTH, "/user/update", this::updateUser);
        route(AUTH, "/user/resetpassword", this::resetPassword);
        route(AUTH, "/user/resetpassword/*", this::resetWithToken);
        route(AUTH, "/user/changepassword", this::changePassword);
        route(AUTH, "/user/check_email_confirmed", this::emailConfirmed);
        route(AUTH_DELETE, "/user/delete", this::deleteUser);
        route(AUTH_INFO, "/user/info", this::userInfo);
        route(SUBS, "/send_email", this::sendEmail);
        route(SUBS, "/subscription/status", this::subscriptionStatus);
        route(SUBS, "/subscription/list", this::webSubscriptions);
        route(SUBS_LIST, "/subs/v2/list_subscription", this::webSubscriptions);
        route(SUBS, "/chargebee3/list_subscription", this::chargebeeSubscriptions);
        route(SUBS, "/appstore/inquiry", this::appStoreInquiry);
        route(SUBS, "/appstore/accessible_for_user", this::rentals);
        route(SUBS, "/appstore/start_watching", this::startWatching);
        route(SUBS, "/googleplay/inquiry", this::playInquiry);
        route(SUBS, "/googleplay/verify", this::playVerify);
        route(SUBS, "/googleplay/defer", this::playDefer);
        route(SUBS, "/googleplay/promo/offer", this::promoOffer);
        route(SUBS, "/subs/auth", this::evaluateTarget);
        route(SUBS, "/subs/auth2", this::accessCheck);
        route(SUBS, "/rules/get", this::plan);
        route(TEMPLATES, "/template/show", this::template);
        route(TEMPLATE_DIALOG, "/template/show", this::template);
        route(PWE, "/api/rule/check", this::ruleCheck);
        route(PWE, "/api/region", this::region);
        route(PWE, "/api/utils/geo", r -> o("status", "ok", "data", geo(r)));
        route(CLOUD, "/get_email_secure_token", this::secureToken);
        route(TRACK, "/api/pw/c", this::readActivity);
        route(TRACK, "/api/eet/c", r -> o("status", "ok", "count", event(r.q("en"))));
        route(LIVE, "/reportview", r -> o("status", "ok", "views", view(r.q("systemid"), r.q("uid"), Long.MAX_VALUE)));
        route(LIVE, "/v1/api/live/count", this::liveCount);
        route(GEO, "/g/test", r -> strings(accounts, "eu").contains(s(geo(r), "country")) ? "yes" : "no");
        route(GEO, "/g/log", r -> o("status", "ok", "count", event("gdpr:" + r.q("user"))));
    }

    private void route(String host, String path, Handler h) {
        routes.put(host + path, h);
    }

    synchronized Object handle(Req r) throws Exception {
        Handler h = routes.get(r.host + r.path);
        if (h == null) h = routes.get(r.host + r.path.replaceFirst("/[^/]+$", "/*"));
        return h == null ? fail(404, "no endpoint " + r.host + r.path) : h.on(r);
    }

    /** Test hook behind {@link StubServer#control}. */
    synchronized String control(String command, String argument) {
        if (command.equals("mail")) {
            List<String> mails = outbox.get(argument.toLowerCase());
            return mails == null ? null : mails.get(mails.size() - 1);
        }
        if (command.equals("device")) {
            JsonObject d = devices.get(argument);
            return d == null ? null : d.toString();
        }
        if (command.equals("grant")) {
            JsonObject a = JsonParser.parseString(argument).getAsJsonObject();
            JsonObject u = userByEmail(s(a, "email"));
            if (u == null) return "no user";
            long now = System.currentTimeMillis();
            subs(u).add(o("type", s(a, "type").isEmpty() ? "play" : s(a, "type"), "planId", s(a, "planId"), "start", now,
                    "expiration", now + l(a, "days") * 86_400_000L, "purchaseToken", s(a, "purchaseToken"),
                    "orderId", "ORDER-" + (++sequence), "willRenew", true, "deferDays", 0, "deferTime", 0));
            return "ok";
        }
        if (command.equals("plan")) { // the paywall plan served when the app asks for none
            if (!paywall.getAsJsonObject("plans").has(argument)) return "no plan";
            paywall.addProperty("defaultPlan", argument);
            return "ok";
        }
        return "unknown command";
    }

    // ---- news feed -------------------------------------------------------------------------

    private Object topPosts(Req r) {
        JsonArray sections = new JsonArray();
        Set<Long> shown = new LinkedHashSet<>();
        for (JsonElement e : content.getAsJsonArray("home")) {
            JsonObject sec = e.getAsJsonObject();
            long term = l(sec, "term");
            JsonArray items = new JsonArray();
            for (JsonObject p : postsIn(term, r.q("region_id"))) {
                if (items.size() >= l(sec, "count")) break;
                if (term == 0 && !shown.add(l(p, "id"))) continue;
                JsonObject item = post(p);
                item.add("externalcode", o("width", 0, "height", 0, "webview", ""));
                item.add("label", o("text", b(p, "premium") ? "Abonnés" : "", "color", "#FFFFFF", "background_color", "#B00020"));
                for (String k : new String[]{"group", "groupstyle"}) item.addProperty(k, "");
                item.addProperty("autoplay", false);
                item.addProperty("bookmark", false);
                items.add(item);
            }
            JsonObject t = termById.get(term);
            sections.add(o("type", s(sec, "type"), "title", s(sec, "title"), "bgcolor", "", "thumbnail_height", 0,
                    "thumbnail_item_number", 0, "thumbnail_ratio", 0, "items", items,
                    "morelink", o("id", term, "text", t == null ? "" : s(t, "name"), "type", t == null ? "" : s(t, "taxonomy"))));
        }
        return o("sections", sections);
    }

    private Object termPosts(Req r) {
        // By id, else by slug, else by site path (the term's link), among the terms of slug_type when it is given.
        Predicate<JsonObject> typed = t -> r.q("slug_type").isEmpty() || s(t, "taxonomy").equals(r.q("slug_type"));
        JsonObject term = termById.get(r.num("id", 0));
        if (term == null) term = find(termById.values(), t -> typed.test(t) && !r.q("slug").isEmpty() && s(t, "slug").equals(r.q("slug")));
        if (term == null) term = find(termById.values(), t -> typed.test(t) && !r.q("path").isEmpty() && termLink(t).equals(site() + r.q("path").substring(1)));
        if (term == null) return fail(404, "unknown term");
        List<JsonObject> found = postsIn(l(term, "id"), "");
        int page = (int) Math.max(1, r.num("paged", 1));
        JsonArray articles = new JsonArray();
        for (JsonObject p : page(found, (page - 1) * pageSize, pageSize)) articles.add(post(p));
        return o("current_page", page, "total_pages", (found.size() + pageSize - 1) / pageSize, "articles", articles,
                "description", term.has("bio") ? s(term, "bio") : s(term, "description"),
                "term_top_parent", root(term), "no_ads", false, "square_image", image(l(term, "id"), "sq"));
    }

    private Object termList(Req r) {
        String tax = r.q("tax").isEmpty() ? "category" : r.q("tax");
        long parent = r.params.containsKey("parent_id") ? r.num("parent_id", 0) : -1;
        JsonArray out = new JsonArray();
        for (JsonObject t : termById.values()) {
            if (!s(t, "taxonomy").equals(tax) || (parent >= 0 && l(t, "parent") != parent)) continue;
            out.add(o("id", l(t, "id"), "name", s(t, "name"), "taxonomy", tax, "thumbnail", image(l(t, "id"), "t"),
                    "icon", image(l(t, "id"), "i"), "parent_id", l(t, "parent")));
        }
        return out;
    }

    private Object menu(Req r) {
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("menu").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                JsonObject t = termById.get(id.getAsLong());
                String template = t.has("template") ? s(t, "template") : "category";
                items.add(o("id", l(t, "id"), "name", s(t, "name"), "type", s(t, "taxonomy"), "avatar", image(l(t, "id"), "i"),
                        "template", template, "url", termLink(t), "path", "/" + s(t, "slug")));
            }
            sections.add(o("type", e.getKey(), "items", items));
        }
        return o("updated_date", l(posts.get(0), "date"), "sections", sections);
    }

    private Object singlePost(Req r) {
        JsonObject p = postById.get(r.num("id", 0));
        if (p == null) return fail(404, "unknown post");
        JsonObject out = post(p);
        JsonArray categories = new JsonArray(), tags = new JsonArray(), body = new JsonArray();
        for (JsonObject t : terms(p)) {
            JsonArray parents = new JsonArray();
            for (JsonObject a = termById.get(l(t, "parent")); a != null; a = termById.get(l(a, "parent"))) parents.add(l(a, "id"));
            (s(t, "taxonomy").equals("post_tag") ? tags : categories).add(o("id", l(t, "id"), "link", termLink(t),
                    "slug", s(t, "slug"), "name", s(t, "name"), "img_url", image(l(t, "id"), "t"), "parent", parents));
        }
        for (String line : strings(p, "body")) body.add(block(line));
        JsonObject live = p.has("live") ? find(content.getAsJsonArray("live"), s -> l(s, "id") == l(p, "live")) : null;
        if (live != null) { // a live post: its stream's current showing, online-count endpoint, chat and stream
            long[] at = showing(live, System.currentTimeMillis() / 1000);
            out.add("live_info", o("type", "live", "scheduleTimeUTCSec", at[0], "finishTimeUTCSec", at[1],
                    "liveCountApiEndpoint", "https://" + LIVE + "/v1/api/live/count?id=" + l(live, "id")));
            out.addProperty("live_chat_url", "https://newsportal.example/livechat-webview?livechat_id=" + l(live, "chat"));
            out.addProperty("featured_video_url", s(content, "mediaUrl") + "live/" + l(live, "id") + ".m3u8");
        }
        out.add("categories", categories);
        out.add("terms", tags);
        out.add("content", body);
        for (Object[] kv : new Object[][]{{"share_image", image(l(p, "id"), "")}, {"featured_image_caption", s(p, "excerpt")},
                {"webview_url", out.get("link")}, {"template", "regular"}, {"no_ads", false}, {"no_recommendation", false},
                {"no_update_date", false}}) out.add((String) kv[0], el(kv[1]));
        return out;
    }

    /**
     * One body line as the app's content tree (its text in "text" children): "## " a header, "> " a
     * quote, "![caption](src)" an image, an "<iframe" line an embed (a webview child), else a paragraph.
     */
    private static JsonObject block(String line) {
        if (line.startsWith("## ")) return o("type", "h2", "text", line.substring(3), "children", a(o("type", "text", "text", line.substring(3))));
        if (line.startsWith("> ")) return o("type", "blockquote", "text", line.substring(2), "children", a(o("type", "text", "text", line.substring(2))));
        if (line.startsWith("![")) {
            int close = line.indexOf("](");
            return o("type", "img", "text", line.substring(2, close), "src", line.substring(close + 2, line.length() - 1));
        }
        if (line.startsWith("<iframe")) return o("type", "p", "children", a(o("type", "webview", "text", line)));
        return o("type", "p", "text", line, "children", a(o("type", "text", "text", line)));
    }

    private Object recommended(Req r) {
        JsonObject p = postById.get(r.num("id", 0));
        if (p == null) return fail(404, "unknown post");
        Set<Long> mine = ancestry(p);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject q : posts) if (q != p && ancestry(q).stream().anyMatch(mine::contains)) related.add(q);
        related.sort(Comparator.comparingLong((JsonObject q) -> ancestry(q).stream().filter(mine::contains).count()).reversed());
        if (!r.params.containsKey("pages")) {
            JsonArray out = new JsonArray();
            for (JsonObject q : page(related, (int) (Math.max(1, r.num("paged", 1)) - 1) * pageSize, pageSize)) out.add(post(q));
            return out;
        }
        JsonArray relatedPosts = new JsonArray(), latest = new JsonArray();
        for (JsonObject q : page(related, 0, pageSize)) relatedPosts.add(post(q));
        for (JsonObject q : posts) if (q != p && !related.contains(q) && latest.size() < pageSize) latest.add(post(q));
        return a(o("id", "related", "title", "À lire aussi", "posts", relatedPosts, "sectionStyle", o("layout", "list", "social", true, "title", o("style", "small"))),
                o("id", "latest", "title", "Dernières nouvelles", "posts", latest, "sectionStyle", o("layout", "list", "social", false, "title", o("style", "small"))));
    }

    private Object editions(Req r) {
        long cat = r.num("edition_cat_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("editions")) {
            JsonObject ed = e.getAsJsonObject();
            if ((cat == 0 || l(ed, "cat") == cat) && s(ed, "date").replace("-", "").startsWith(r.q("period"))) found.add(ed);
        }
        found.sort(Comparator.comparing((JsonObject ed) -> s(ed, "date")).reversed());
        int page = (int) Math.max(1, r.num("paged", 1));
        JsonArray out = new JsonArray();
        for (JsonObject ed : page(found, (page - 1) * pageSize, pageSize)) out.add(edition(ed));
        return o("current_page", page, "total_pages", (found.size() + pageSize - 1) / pageSize, "editions", out);
    }

    private JsonObject edition(JsonObject ed) {
        long date = day(s(ed, "date"));
        return o("edition_id", l(ed, "id"), "edition_cat_id", l(ed, "cat"), "edition_date", s(ed, "date"), "title", s(ed, "title"),
                "link", site() + "edition/" + l(ed, "id"), "publish_date", date, "updated_date", date,
                "thumbnail", image(l(ed, "id"), ""), "thumbnail_small", image(l(ed, "id"), "s"), "author", new JsonArray());
    }

    private Object editionPosts(Req r) {
        JsonObject ed = find(content.getAsJsonArray("editions"), e -> l(e, "id") == r.num("id", 0));
        if (ed == null) return fail(404, "unknown edition");
        JsonObject out = edition(ed);
        JsonArray articles = new JsonArray();
        for (JsonElement id : ed.getAsJsonArray("posts")) articles.add(post(postById.get(id.getAsLong())));
        out.add("articles", articles);
        return out;
    }

    /** Streams on a daily schedule: the current showing, or the next one once today's has ended. */
    private Object liveStreams(Req r) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("live")) {
            JsonObject s = e.getAsJsonObject();
            long[] at = showing(s, now);
            long start = at[0], end = at[1];
            JsonArray body = new JsonArray();
            for (String line : strings(s, "body")) body.add(o("type", "p", "text", line));
            out.add(o("id", l(s, "id"), "link", site() + "live-" + l(s, "id"), "type", "live", "title", s(s, "title"),
                    "start_time", start, "end_time", end, "featured_img", image(l(s, "id"), ""), "stream_shortlines", s(s, "label"),
                    "stream_url", s(content, "mediaUrl") + "live/" + l(s, "id") + ".m3u8", "stream_url2", "", "content", body,
                    "label", start <= now ? s(s, "label") : "", "livechat_id", l(s, "chat")));
        }
        out.sort(Comparator.comparingLong(s -> l(s, "start_time")));
        return a(out.toArray());
    }

    /** A stream's {start, end} in UTC seconds: today's showing, or tomorrow's once today's has ended. */
    private static long[] showing(JsonObject s, long now) {
        String[] hm = s(s, "daily").split(":");
        long start = now - now % 86400 + Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60, end = start + l(s, "minutes") * 60;
        return end <= now ? new long[]{start + 86400, end + 86400} : new long[]{start, end};
    }

    /** The media host (content.json's mediaUrl): a post's audio, a video post's video and, under live/, a live stream's video. */
    private Object media(Req r) {
        Matcher m = Pattern.compile("/(live/)?(\\d+)([-.][\\w.-]+)").matcher(r.path);
        JsonObject p = !m.matches() ? null : m.group(1) != null ? find(content.getAsJsonArray("live"), s -> s(s, "id").equals(m.group(2)))
                : postById.get(Long.parseLong(m.group(2)));
        Bytes file = p == null ? null : Media.file(m.group(2), m.group(3), m.group(1) == null && p.has("audio"), m.group(1) != null || p.has("video"));
        return file == null ? fail(404, "no media " + r.path) : file;
    }

    private Object notificationTerms(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : termById.values())
            if (t.has("notify")) out.add(o("id", l(t, "id"), "name", s(t, "name"), "desc", "Alertes " + s(t, "name"),
                    "avatar", image(l(t, "id"), "i"), "section", s(t, "notify"), "default", b(t, "default")));
        return out;
    }

    /** Every word of the keyword must occur (case and accents ignored) in a post's title, text, terms or authors. */
    private Object search(Req r) {
        String[] words = fold(r.q("keyword")).trim().split("\\s+");
        int limit = (int) Math.min(50, Math.max(1, r.num("limit", 10))), offset = (int) Math.max(0, r.num("offset", 0));
        List<JsonObject> found = new ArrayList<>();
        JsonArray ids = new JsonArray(), authors = new JsonArray(), authorIds = new JsonArray(), data = new JsonArray();
        for (JsonObject p : words[0].isEmpty() ? List.<JsonObject>of() : posts) {
            StringBuilder text = new StringBuilder(s(p, "title") + " " + s(p, "excerpt") + " " + String.join(" ", strings(p, "body")));
            for (JsonObject t : terms(p)) text.append(' ').append(s(t, "name"));
            for (JsonObject au : authors(p)) text.append(' ').append(s(au, "name"));
            String folded = fold(text.toString());
            boolean all = true;
            for (String w : words) all &= folded.contains(w);
            if (all) {
                found.add(p);
                ids.add(String.valueOf(l(p, "id")));
            }
        }
        for (JsonObject p : page(found, offset, limit)) data.add(post(p));
        for (JsonObject t : termById.values())
            if (!words[0].isEmpty() && s(t, "taxonomy").equals("authors") && fold(s(t, "name")).contains(String.join(" ", words))) {
                authors.add(author(t));
                authorIds.add(String.valueOf(l(t, "id")));
            }
        return o("found_ids", ids, "total_found", found.size(), "max_return", limit, "data", data, "authors", authors, "authors_id", authorIds);
    }

    private Object settings(String kind, String id, String region) {
        JsonObject all = paywall.getAsJsonObject(kind);
        return o("id", id, "ts", System.currentTimeMillis(), "meta", all.has(region) ? all.get(region) : all.get("default"));
    }

    /** The video sections of content.json ("videoHome"), two per cursor page. */
    private Object videoHome(Req r) {
        JsonArray sections = content.getAsJsonArray("videoHome"), nodes = new JsonArray();
        int from = (int) Math.max(0, r.num("cursor", 0));
        for (int i = from; i < Math.min(sections.size(), from + 2); i++) {
            JsonObject sec = sections.get(i).getAsJsonObject(), t = termById.get(l(sec, "term"));
            List<JsonObject> list = postsIn(l(t, "id"), "");
            nodes.add(o("id", s(sec, "id"), "title", s(sec, "title"), "link", termLink(t), "term", termNode(t),
                    "isLoadMore", list.size() > pageSize, "posts", homePosts(page(list, 0, pageSize)), "nodes", new JsonArray(),
                    "sectionStyle", o("layout", "carousel", "social", true, "title", o("style", "large"),
                            "thumbnailStyle", o("height", 200, "itemNumber", 1.6, "ratio", 0.5625))));
        }
        boolean more = from + 2 < sections.size();
        return o("id", "app_eet_home_epochtv", "nodes", nodes, "isLoadMore", more, "cursor", more ? String.valueOf(from + 2) : "",
                "ts", System.currentTimeMillis());
    }

    /** The home layout of content.json, three sections per cursor page. */
    private Object homepage(Req r) {
        JsonArray home = content.getAsJsonArray("home"), nodes = new JsonArray();
        int from = (int) Math.max(0, r.num("cursor", 0));
        for (int i = from; i < Math.min(home.size(), from + 3); i++) {
            JsonObject sec = home.get(i).getAsJsonObject();
            JsonObject t = termById.get(l(sec, "term"));
            nodes.add(o("id", s(sec, "type") + "-" + i, "title", s(sec, "title"), "link", t == null ? site() : termLink(t),
                    "term", t == null ? null : termNode(t), "isLatestPosts", t == null,
                    "posts", homePosts(page(postsIn(l(sec, "term"), r.q("regionId")), 0, (int) l(sec, "count"))),
                    "sectionStyle", o("layout", s(sec, "type"), "social", true, "title", o("style", "small"),
                            "thumbnailStyle", o("height", 200, "itemNumber", 1.6, "ratio", 0.5625))));
        }
        return o("id", "app_homepage", "nodes", nodes, "cursor", from + 3 < home.size() ? String.valueOf(from + 3) : "",
                "ts", System.currentTimeMillis());
    }

    private Object lifestyle(Req r) {
        JsonArray nodes = new JsonArray();
        for (JsonObject t : children(l(content, "lifestyle")))
            nodes.add(o("id", "term-" + l(t, "id"), "title", s(t, "name"), "link", termLink(t), "term", termNode(t),
                    "posts", homePosts(page(postsIn(l(t, "id"), ""), 0, pageSize)),
                    "sectionStyle", o("layout", "list", "social", true, "title", o("style", "small"))));
        return o("id", "app_eet_life_style", "cursor", "", "ts", System.currentTimeMillis(), "nodes", nodes);
    }

    // ---- likes, shares, reads, notifications -----------------------------------------------

    private Object counts(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.list("postid")) {
            long postId = Long.parseLong(id);
            out.add(o("id", postId, "site", r.q("site"), "likeCount", likeCount(postId), "shareCount", total(shares, postId, "shares"),
                    "readCount", total(reads, postId, "reads"), "mylike", likes.getOrDefault(postId, Set.of()).contains(r.q("user")) ? 1 : 0,
                    "myshare", shares.getOrDefault(postId, Map.of()).getOrDefault(r.q("user"), 0),
                    "myread", reads.getOrDefault(postId, Map.of()).getOrDefault(r.q("user"), 0)));
        }
        return o("status", "ok", "data", out);
    }

    private Object like(Req r, boolean like) {
        long id = r.num("postid", 0);
        if (!postById.containsKey(id)) return fail(404, "unknown post");
        if (r.q("user").isEmpty()) return fail(400, "user missing");
        Set<String> set = likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (like) set.add(r.q("user"));
        else set.remove(r.q("user"));
        return o("status", "ok", "data", o("id", id, "site", r.q("site"), "likeCount", likeCount(id)));
    }

    private Object share(Req r) {
        long id = r.num("postid", 0);
        if (!postById.containsKey(id)) return fail(404, "unknown post");
        shares.computeIfAbsent(id, k -> new HashMap<>()).merge(r.q("user"), 1, Integer::sum);
        return o("status", "ok", "data", o("id", id, "site", r.q("site"), "shareCount", total(shares, id, "shares")));
    }

    /** Read tracking: a post id counts a read for the user (or device); without one it is an event. */
    private Object readActivity(Req r) {
        long id = r.num("postid", 0);
        if (id == 0) return o("status", "ok", "data", o("readCount", event(r.q("en")), "myRead", 0));
        if (!postById.containsKey(id)) return fail(404, "unknown post");
        String who = r.q("user").isEmpty() ? r.q("deviceid") : r.q("user");
        int mine = reads.computeIfAbsent(id, k -> new HashMap<>()).merge(who, 1, Integer::sum);
        return o("status", "ok", "data", o("id", id, "site", r.q("site"), "readCount", total(reads, id, "reads"), "myRead", mine));
    }

    private Object commentCounts(Req r) {
        if (!r.json().isJsonArray()) return fail(400, "post list missing");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray()) {
            String key = e.getAsString();
            JsonObject p = find(posts, q -> key.equals(String.valueOf(l(q, "id"))) || key.equals(link(q)));
            out.add(o("id", p == null ? null : l(p, "id"), "url", p == null ? key : link(p), "count", p == null ? 0 : l(p, "comments")));
        }
        return out;
    }

    private Object deviceToken(Req r) {
        if (r.q("devicetoken").isEmpty()) return fail(400, "devicetoken missing");
        // The app sends its current user id here: the device id when signed out, the user's id when signed in.
        String ut = r.q("usertoken");
        if (!ut.isEmpty() && user(ut) == null && !ut.equals(r.q("user")) && find(users, u -> s(u, "id").equals(ut)) == null) {
            return fail(401, "invalid token");
        }
        JsonArray terms = new JsonArray();
        for (String t : r.list("terms")) terms.add(Long.parseLong(t));
        devices.put(r.q("user"), o("devicetoken", r.q("devicetoken"), "provider", r.q("provider"), "terms", terms,
                "timezone", r.q("timezone"), "applicationid", r.q("applicationid")));
        return o("status", "ok");
    }

    /** The newest posts in the terms the device subscribed to (or the default terms). */
    private Object notifications(Req r) {
        if (!r.q("token").isEmpty() && user(r.q("token")) == null) return fail(401, "invalid token");
        JsonObject device = devices.get(r.q("user"));
        Set<Long> terms = new LinkedHashSet<>();
        if (device != null) for (JsonElement t : device.getAsJsonArray("terms")) terms.add(t.getAsLong());
        else for (JsonObject t : termById.values()) if (b(t, "default")) terms.add(l(t, "id"));
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            if (out.size() >= 20 || ancestry(p).stream().noneMatch(terms::contains)) continue;
            JsonObject n = post(p);
            n.addProperty("content", "");
            n.addProperty("term_top_parent", root(terms(p).get(0)));
            out.add(n);
        }
        return o("status", "ok", "data", out);
    }

    private Object liveCount(Req r) {
        if (r.q("id").isEmpty()) return fail(400, "id missing");
        return o("status", "ok", "data", o("id", r.q("id"), "liveCount", view(r.q("id"), r.q("uid"), 300_000), "interval", 30));
    }

    /** Records a viewer and returns how many were seen within the window. */
    private int view(String id, String uid, long windowMs) {
        long now = System.currentTimeMillis();
        Map<String, Long> seen = viewers.computeIfAbsent(id, k -> new HashMap<>());
        if (!uid.isEmpty()) seen.put(uid, now);
        return (int) seen.values().stream().filter(t -> now - t < windowMs).count();
    }

    private int event(String name) {
        return events.merge(name, 1, Integer::sum);
    }

    // ---- accounts ---------------------------------------------------------------------------

    private Object signUp(Req r) {
        JsonObject b = r.jsonObject();
        String email = s(b, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, "invalid email");
        if (s(b, "password").length() < 6) return fail(400, "password too short");
        if (userByEmail(email) != null) return fail(409, "email already registered");
        JsonObject u = o("id", String.valueOf(20000 + ++sequence), "email", email, "password", s(b, "password"),
                "firstname", s(b, "firstname"), "lastname", s(b, "lastname"), "region", r.q("site"), "confirmed", 0,
                "registered", System.currentTimeMillis() / 1000, "device", r.header("User-Agent"));
        users.add(u);
        return loginAnswer(r, u, true);
    }

    private Object login(Req r) {
        JsonObject b = r.jsonObject();
        JsonObject u = s(b, "email").isEmpty() ? sessions.get(s(b, "sessionid")) : userByEmail(s(b, "email"));
        if (u != null && !s(b, "email").isEmpty() && !s(u, "password").equals(s(b, "password"))) u = null;
        if (u == null || !users.contains(u)) return fail(401, "invalid email or password");
        return loginAnswer(r, u, false);
    }

    private Object googleLogin(Req r) {
        JsonObject u = find(users, x -> !r.q("code").isEmpty() && s(x, "google").equals(r.q("code")));
        return u == null ? fail(401, "google sign-in refused") : loginAnswer(r, u, false);
    }

    private JsonObject loginAnswer(Req r, JsonObject u, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", ""), session = UUID.randomUUID().toString();
        long expire = System.currentTimeMillis() / 1000 + l(accounts, "tokenDays") * 86400;
        tokens.put(token, u);
        tokenExpiry.put(token, expire);
        sessions.put(session, u);
        JsonObject g = geo(r);
        return o("status", "ok", "data", o("userID", s(u, "id"), "userEmail", s(u, "email"), "userFirstName", s(u, "firstname"),
                        "userLastName", s(u, "lastname"), "newUserId", isNew ? Long.parseLong(s(u, "id")) : null, "sessionid", session,
                        "userRegistrationDateTimestamp", l(u, "registered"), "token", token, "expireat", expire, "userConfirmed", l(u, "confirmed")),
                "metadata", o("isNewUser", isNew, "geo", o("country", s(g, "country"), "city", s(g, "city"), "timezone", s(g, "timezone"),
                        "longtitude", g.get("longitude"), "latitude", g.get("latitude"))));
    }

    private Object updateUser(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonObject b = r.jsonObject();
        u.addProperty("firstname", s(b, "firstname"));
        u.addProperty("lastname", s(b, "lastname"));
        return o("status", "ok");
    }

    private Object changePassword(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        return setPassword(u, r);
    }

    private Object setPassword(JsonObject u, Req r) {
        if (!r.q("password").equals(r.q("confirmpassword"))) return fail(400, "passwords differ");
        if (r.q("password").length() < 6) return fail(400, "password too short");
        u.addProperty("password", r.q("password"));
        return o("status", "ok");
    }

    private Object resetPassword(Req r) {
        JsonObject u = userByEmail(r.q("email"));
        if (u == null) return fail(404, "user not found");
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(token, u);
        // Without a reset URL: the site link the app opens its change-password page for (the site its links are on, setting stub.siteUrl)
        String base = r.q("reseturl").isEmpty() ? System.getProperty("stub.siteUrl", site()) + "?pipa_reset_password=" : r.q("reseturl");
        mail(s(u, "email"), "Reset your password: " + base + token);
        return o("status", "ok");
    }

    private Object resetWithToken(Req r) {
        JsonObject u = resetTokens.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (u == null) return fail(404, "reset link unknown or used");
        Object out = setPassword(u, r);
        if (!(out instanceof Out)) resetTokens.values().remove(u);
        return out;
    }

    private Object emailConfirmed(Req r) {
        JsonObject u = userByEmail(r.q("email"));
        return u == null ? fail(404, "user not found") : o("status", "ok", "confirmed", l(u, "confirmed"));
    }

    private Object deleteUser(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        if (!r.q("username").equals(s(u, "id")) && !r.q("username").equalsIgnoreCase(s(u, "email"))) return fail(403, "not this user");
        users.remove(u);
        tokens.values().removeIf(x -> x == u);
        sessions.values().removeIf(x -> x == u);
        return o("status", "ok");
    }

    private Object userInfo(Req r) {
        JsonObject u = user(r.q("token"));
        return u == null ? fail(401, "invalid token") : o("status", "ok", "signup_device", s(u, "device"));
    }

    private Object secureToken(Req r) {
        if (userByEmail(r.q("email")) == null) return fail(404, "user not found");
        return o("status", "ok", "data", UUID.randomUUID().toString().replace("-", ""));
    }

    private Object sendEmail(Req r) {
        JsonObject b = r.jsonObject();
        int sent = 0;
        for (JsonElement p : b.has("personalizations") ? b.getAsJsonArray("personalizations") : new JsonArray()) {
            mail(s(p, "recipient"), s(b, "subject") + " " + p.getAsJsonObject().get("attributes"));
            sent++;
        }
        return sent == 0 ? fail(400, "no recipient") : o("status", "ok");
    }

    // ---- bookmarks and newsletters ----------------------------------------------------------

    private Object saveBookmark(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonObject b = r.jsonObject(), p = postById.get(l(b, "post_id"));
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = array(u, "bookmarks");
        list.asList().removeIf(x -> l(x, "post_id") == l(b, "post_id"));
        list.asList().add(0, o("id", ++sequence, "user_id", Long.parseLong(s(u, "id")), "username", s(u, "email"), "site", r.q("site"),
                "post_id", l(b, "post_id"), "title", s(b, "title"), "link", s(b, "link"), "summary", s(b, "summary"),
                "thumbnail", s(b, "thumbnail"), "publish_date", p == null ? 0 : l(p, "date"), "updated_date", p == null ? 0 : l(p, "date"),
                "created_at", now, "updated_at", now));
        return o("status", "ok");
    }

    private Object listBookmarks(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        List<JsonElement> list = array(u, "bookmarks").asList();
        int from = (int) Math.max(0, r.num("offset", 0)), count = (int) Math.max(0, r.num("count", 20));
        return o("status", "ok", "total", list.size(), "data", a(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + count)).toArray()));
    }

    private Object deleteBookmark(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        boolean removed = array(u, "bookmarks").asList().removeIf(x -> l(x, "post_id") == r.num("postid", 0));
        return removed ? o("status", "ok") : fail(404, "not bookmarked");
    }

    private Object newsletter(Req r, boolean subscribe) {
        if (user(r.header("Authorization")) == null) return fail(401, "invalid token");
        JsonObject b = r.jsonObject();
        Set<String> lists = newsletterSubs.computeIfAbsent(s(b, "email").toLowerCase(), k -> new LinkedHashSet<>());
        for (String id : strings(b, "listIds")) {
            JsonObject nl = find(accounts.getAsJsonArray("newsletters"), n -> s(n, "listId").equals(id));
            if (nl == null) return fail(404, "unknown list " + id);
            if (subscribe && b(nl, "isSubscriberOnly") && active(user(r.header("Authorization"))).isEmpty()) return fail(403, "subscribers only: " + id);
        }
        if (subscribe) lists.addAll(strings(b, "listIds"));
        else lists.removeAll(strings(b, "listIds"));
        return o("status", "ok");
    }

    private Object searchNewsletter(Req r) {
        Set<String> mine = newsletterSubs.getOrDefault(r.q("email").toLowerCase(), Set.of());
        JsonArray out = new JsonArray();
        for (String id : r.list("listId")) {
            JsonObject nl = find(accounts.getAsJsonArray("newsletters"), n -> s(n, "listId").equals(id));
            if (nl != null) out.add(o("cid", id, "name", s(nl, "name"), "frequency", s(nl, "frequency").startsWith("Quotid") ? 1 : 7,
                    "status", mine.contains(id) ? 1 : 0));
        }
        return o("data", o("lists", out));
    }

    /** Mailing-list sign-up, and a paywall pass when the access id is one of paywall.json's passes (claimed once). */
    private Object setupProfile(Req r) {
        JsonObject u = user(r.header("Authorization"));
        if (u == null) return fail(401, "invalid token");
        JsonObject b = r.jsonObject();
        boolean mailed = false, granted = false;
        if (b.has("mail") && b.get("mail").isJsonObject()) {
            mailed = newsletterSubs.computeIfAbsent(s(u, "email").toLowerCase(), k -> new LinkedHashSet<>()).addAll(strings(b.getAsJsonObject("mail"), "listIds"));
        }
        String access = b.has("paywall") && b.get("paywall").isJsonObject() ? s(b.getAsJsonObject("paywall"), "accessId") : "";
        JsonObject passes = paywall.getAsJsonObject("passes");
        if (passes.has(access) && find(subs(u).asList(), x -> s(x, "type").equals("access") && s(x, "planId").equals(access)) == null) {
            long now = System.currentTimeMillis();
            subs(u).add(o("type", "access", "planId", access, "start", now, "expiration", now + passes.get(access).getAsLong() * 86_400_000L,
                    "orderId", "PASS-" + (++sequence), "willRenew", false));
            granted = true;
        }
        return o("data", o("successAddToMailingList", mailed, "successGrantPaywallAccess", granted));
    }

    // ---- subscriptions and paywall ----------------------------------------------------------

    private Object subscriptionStatus(Req r) {
        JsonObject u = user(r.header("Authorization"));
        if (u == null) return fail(401, "invalid token");
        List<JsonObject> act = active(u);
        JsonObject last = act.stream().max(Comparator.comparingLong(x -> l(x, "expiration"))).orElse(null);
        return o("status", "ok", "data", o("subscribed", last != null, "planId", last == null ? "" : s(last, "planId"),
                "regionId", s(u, "region"), "expiration", last == null ? 0 : l(last, "expiration") / 1000,
                "subscriptionType", last == null ? "" : s(last, "type")));
    }

    private Object webSubscriptions(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonArray out = new JsonArray();
        for (JsonObject x : subsOf(u, "chargebee")) {
            boolean on = l(x, "expiration") > System.currentTimeMillis();
            out.add(o("current_term_start", date(l(x, "start"), "yyyy-MM-dd'T'HH:mm:ss'Z'"), "current_term_end", date(l(x, "expiration"), "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    "created_at", date(l(x, "start"), "yyyy-MM-dd'T'HH:mm:ss'Z'"), "status", on ? "Active" : "Cancelled", "customer_id", s(u, "id"),
                    "subscription_id", s(x, "orderId"), "delivery_method", "digital", "responsible_office", "", "mrr", 0, "next_billing_amount", 0,
                    "plan", o("plan_id", s(x, "planId"), "name", s(x, "planId"), "invoice_name", s(x, "planId"), "period_unit", "month", "period", 1),
                    "product", o("id", 1, "name", s(x, "planId"), "digital", true, "shippable", false)));
        }
        return o("status", "ok", "data", out);
    }

    private Object chargebeeSubscriptions(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonObject data = new JsonObject();
        for (JsonObject x : subsOf(u, "chargebee"))
            data.add(s(x, "orderId"), o(s(u, "id"), o("createdAt", date(l(x, "start"), "yyyy-MM-dd HH:mm:ss 'UTC'"),
                    "currentTermStart", date(l(x, "start"), "yyyy-MM-dd HH:mm:ss 'UTC'"), "currentTermEnd", date(l(x, "expiration"), "yyyy-MM-dd HH:mm:ss 'UTC'"),
                    "planId", s(x, "planId"), "planName", s(x, "planId"), "planInvoiceName", s(x, "planId"), "planPeriod", "1",
                    "planPeriodUnit", "month", "subsStatus", l(x, "expiration") > System.currentTimeMillis() ? "active" : "cancelled", "subsType", s(x, "planId"))));
        return o("status", "ok", "data", data);
    }

    private Object appStoreInquiry(Req r) {
        JsonObject u = find(users, x -> s(x, "id").equals(r.q("username")) || s(x, "email").equalsIgnoreCase(r.q("username")));
        JsonObject x = u == null ? null : subsOf(u, "apple").stream().max(Comparator.comparingLong(y -> l(y, "expiration"))).orElse(null);
        if (x == null) return o("status", "ok", "state", "inactive", "siteId", r.q("siteid"));
        boolean on = l(x, "expiration") > System.currentTimeMillis();
        return o("status", "ok", "state", on ? "active" : "expired", "product", s(x, "planId"), "regionId", s(u, "region"), "siteId", r.q("siteid"),
                "currentDate", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss 'Etc/GMT'"), "purchaseDate", date(l(x, "start"), "yyyy-MM-dd HH:mm:ss 'Etc/GMT'"),
                "expiresDate", date(l(x, "expiration"), "yyyy-MM-dd HH:mm:ss 'Etc/GMT'"), "inBillingRetry", "0", "autoRenewStatus", b(x, "willRenew") ? "1" : "0",
                "original_transaction_id", s(x, "orderId"), "gracePeriodExpiresDate", "", "packageName", "");
    }

    /** Rented videos: subscriptions of type "rental" whose planId is the post id. */
    private Object rentals(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonArray out = new JsonArray();
        for (JsonObject x : subsOf(u, "rental")) {
            JsonObject p = postById.get(Long.parseLong(s(x, "planId")));
            out.add(o("id", l(x, "start"), "item_id", Long.parseLong(s(x, "planId")), "item_type", "video", "transaction_type", "rent",
                    "rented_at", l(x, "start") / 1000, "started_watching_at", x.has("watching") ? x.get("watching") : 0,
                    "title", p == null ? "" : s(p, "title"), "post_id", s(x, "planId"), "post_url", p == null ? "" : link(p),
                    "img_url", image(Long.parseLong(s(x, "planId")), ""), "site_id", r.q("site_id"), "region_id", r.q("region_id")));
        }
        return o("status", "ok", "data", out);
    }

    private Object startWatching(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null) return fail(401, "invalid token");
        JsonObject x = find(subsOf(u, "rental"), y -> s(y, "planId").equals(r.q("item_id")));
        if (x == null) return fail(404, "not rented");
        if (!x.has("watching")) x.addProperty("watching", System.currentTimeMillis() / 1000);
        return o("status", "ok");
    }

    private Object playInquiry(Req r) {
        JsonObject u = user(r.header("Authorization"));
        if (u == null) return fail(401, "invalid token");
        JsonArray items = new JsonArray();
        for (JsonObject x : subsOf(u, "play"))
            if (r.q("includeALl").equals("true") || l(x, "expiration") > System.currentTimeMillis()) items.add(playItem(u, x));
        return o("status", "ok", "state", active(u).isEmpty() ? "inactive" : "active", "subscriptions", items);
    }

    /** A purchase is valid only when a Play subscription with its token is on record (see StubServer.control). */
    private Object playVerify(Req r) {
        JsonObject b = r.jsonObject(), caller = user(r.header("Authorization"));
        JsonObject[] found = purchase(s(b, "purchaseToken"));
        if (found == null || (caller != null && caller != found[0]))
            return o("status", "failed", "valid", "false", "failed_reason", "purchase not found");
        return o("status", "ok", "valid", "true", "subscription", playItem(found[0], found[1]));
    }

    private Object playDefer(Req r) {
        JsonObject b = r.jsonObject();
        JsonObject[] found = purchase(s(b, "purchaseToken"));
        if (found == null || user(r.header("Authorization")) != found[0] || l(b, "deferDays") <= 0)
            return new Out(400, o("status", "failed", "state", "failed", "failed_reason", "subscription not found"));
        JsonObject x = found[1];
        x.addProperty("expiration", l(x, "expiration") + l(b, "deferDays") * 86_400_000L);
        x.addProperty("deferDays", l(x, "deferDays") + l(b, "deferDays"));
        x.addProperty("deferTime", System.currentTimeMillis());
        return o("status", "ok", "state", "deferred", "subscription", playItem(found[0], x));
    }

    private Object promoOffer(Req r) {
        JsonObject b = r.jsonObject(), promo = paywall.getAsJsonObject("promo");
        JsonObject[] found = purchase(s(b, "purchaseToken"));
        boolean eligible = found != null && user(r.header("Authorization")) == found[0]
                && l(found[1], "expiration") > System.currentTimeMillis() && l(found[1], "deferDays") == 0;
        JsonArray benefits = new JsonArray();
        for (String t : strings(promo, "benefits")) benefits.add(o("text", t));
        return o("status", "ok", "data", o("eligible", eligible, "title", s(promo, "title"), "paragraph", s(promo, "paragraph"),
                "benefits", benefits, "subscriptions", eligible ? promo.get("subscriptions") : new JsonArray()));
    }

    private Object plan(Req r) {
        String id = r.q("planid").isEmpty() ? s(paywall, "defaultPlan") : r.q("planid");
        JsonObject plans = paywall.getAsJsonObject("plans");
        if (!plans.has(id)) return fail(404, "unknown plan " + id);
        JsonObject plan = plans.getAsJsonObject(id).deepCopy();
        plan.addProperty("planId", id);
        plan.addProperty("mobile", b(plan, "mobile") && (r.q("target").equals("android") || r.q("target").equals("ios")));
        return plan;
    }

    /** The hosts of the app's template pages: its inline template web views (with the PipaMobileJs bridge) and its template dialog. */
    static final String TEMPLATES = "subs.pipa.example", TEMPLATE_DIALOG = "subs.offerhost.example";

    /**
     * template/show: the page of a template id of the plans (the id "" is the app's default template, which stands in
     * for the served plan's offer): the action's title and text, a subscribe and a log-in link. The inline web view
     * acts on calls to its bridge, the dialog on links to the site.
     */
    private Object template(Req r) {
        JsonObject action = null;
        for (Map.Entry<String, JsonElement> plan : paywall.getAsJsonObject("plans").entrySet()) {
            for (JsonElement rule : plan.getValue().getAsJsonObject().getAsJsonArray("rules")) {
                JsonObject a = find(array(rule.getAsJsonObject(), "action"), x -> r.q("tid").isEmpty()
                        ? plan.getKey().equals(s(paywall, "defaultPlan")) && s(x, "name").equals("appshowoffer")
                        : x.has("template") && s(x.get("template"), "id").equals(r.q("tid")));
                if (action == null) action = a;
            }
        }
        if (action == null) return fail(404, "unknown template " + r.q("tid"));
        JsonObject text = action.getAsJsonObject("parameters"), links = paywall.getAsJsonObject("templateLinks");
        JsonObject subscribe = links.getAsJsonObject("subscribe"), login = links.getAsJsonObject("login");
        boolean bridge = r.host.equals(TEMPLATES);
        return new Bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h1>" + html(s(text, "titleText")) + "</h1><p>" + html(s(text, "titleSubText")) + "</p>"
                + "<p><a href=\"" + html(bridge ? "javascript:PipaMobileJs.openWeb('" + s(subscribe, "url") + "')" : s(subscribe, "url")) + "\">" + html(s(subscribe, "text")) + "</a></p>"
                + "<p><a href=\"" + html(bridge ? "javascript:PipaMobileJs.login('" + s(login, "event") + "')" : s(login, "url")) + "\">" + html(s(login, "text")) + "</a></p>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** subs/auth: a user target (login status, access) evaluated for the token's user. */
    private Object evaluateTarget(Req r) {
        JsonObject u = user(r.q("token")), target = r.jsonObject();
        boolean ok = true;
        JsonObject login = target.has("loginstatus") && target.get("loginstatus").isJsonObject() ? target.getAsJsonObject("loginstatus") : null;
        if (login != null && b(login, "selected") && !s(login, "value").isEmpty()) ok = s(login, "value").equals(String.valueOf(u != null));
        JsonObject access = target.has("hasaccessto") && target.get("hasaccessto").isJsonObject() ? target.getAsJsonObject("hasaccessto") : null;
        if (ok && access != null && b(access, "selected")) ok = u != null && grants(u, strings(access, "value"));
        return o("status", "ok", "data", o("value", String.valueOf(ok), "token", r.q("token"), "sessionid", ""));
    }

    private Object accessCheck(Req r) {
        JsonObject u = user(r.header("Authorization"));
        if (u == null) return fail(401, "invalid token");
        List<String> ids = r.list("accessid");
        if (ids.isEmpty()) ids.addAll(paywall.getAsJsonObject("accessRules").keySet());
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(o("accessid", id, "valid", String.valueOf(ruleHolds(u, id))));
        return o("status", "ok", "data", out);
    }

    private Object ruleCheck(Req r) {
        String auth = r.header("Authorization");
        JsonObject u = user(auth);
        if (u == null && !auth.replace("Bearer", "").isBlank()) return fail(401, "invalid token");
        JsonObject b = r.jsonObject();
        boolean any = !s(b, "operator").equalsIgnoreCase("all"), result = !any;
        for (String id : strings(b, "ruleIds")) result = any ? result || ruleHolds(u, id) : result && ruleHolds(u, id);
        return o("data", o("result", u != null && result));
    }

    private Object region(Req r) {
        JsonObject u = user(r.q("token"));
        if (u == null && !r.q("token").isEmpty()) return fail(401, "invalid token");
        JsonObject g = geo(r), regions = accounts.getAsJsonObject("regions");
        JsonArray items = new JsonArray();
        if (u != null) for (JsonElement e : subs(u)) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "type").equals("rental")) continue;
            items.add(o("subscriptionType", s(x, "type"), "productId", s(x, "planId"), "planId", s(x, "planId"), "regionId", s(u, "region"),
                    "start", l(x, "start"), "expiration", l(x, "expiration") / 1000,
                    "subscriptionStatus", l(x, "expiration") > System.currentTimeMillis() ? "active" : "expired"));
        }
        String region = u != null ? s(u, "region") : s(regions, regions.has(s(g, "country")) ? s(g, "country") : "*");
        return o("data", o("regionId", region, "geo", g, "subscriptions", items));
    }

    private boolean ruleHolds(JsonObject u, String ruleId) {
        JsonObject rules = paywall.getAsJsonObject("accessRules");
        return u != null && rules.has(ruleId) && grants(u, strings(rules, ruleId));
    }

    /** True when an active subscription's plan matches one of the patterns ('*' = any text). */
    private boolean grants(JsonObject u, List<String> patterns) {
        for (JsonObject x : active(u))
            for (String p : patterns) if (s(x, "planId").matches(p.replace(".", "\\.").replace("*", ".*"))) return true;
        return false;
    }

    private JsonObject playItem(JsonObject u, JsonObject x) {
        boolean on = l(x, "expiration") > System.currentTimeMillis();
        return o("packageName", "com.lorlevex.fr", "subscriptionId", s(x, "planId"), "subscriptionTitle", s(x, "planId"), "regionId", s(u, "region"),
                "orderId", s(x, "orderId"), "period", "P1M", "purchaseTime", l(x, "start"), "purchaseToken", s(x, "purchaseToken"),
                "priceCurrencyCode", "EUR", "priceAmountMicros", 0, "activeUntilMillisec", l(x, "expiration"), "willRenew", b(x, "willRenew"),
                "isCancelled", !b(x, "willRenew"), "isAccountHold", false, "isGracePeriod", false, "isExpired", !on, "isFreeTrials", false,
                "isEntitlementActive", on, "deferDays", l(x, "deferDays"), "deferTime", l(x, "deferTime"));
    }

    /** {user, subscription} holding a Play purchase token, or null. */
    private JsonObject[] purchase(String token) {
        if (token.isEmpty()) return null;
        for (JsonObject u : users) for (JsonObject x : subsOf(u, "play")) if (s(x, "purchaseToken").equals(token)) return new JsonObject[]{u, x};
        return null;
    }

    private JsonArray subs(JsonObject u) {
        return array(u, "subs");
    }

    private List<JsonObject> subsOf(JsonObject u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : subs(u)) if (s(e, "type").equals(type)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> active(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u != null) for (JsonElement e : subs(u))
            if (!s(e, "type").equals("rental") && l(e, "expiration") > System.currentTimeMillis()) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The user of a login token ("Bearer " prefix allowed), while the token is unexpired. */
    private JsonObject user(String token) {
        token = token == null ? "" : token.replaceFirst("^Bearer\\s+", "").trim();
        JsonObject u = tokens.get(token);
        return u != null && users.contains(u) && tokenExpiry.get(token) > System.currentTimeMillis() / 1000 ? u : null;
    }

    private JsonObject userByEmail(String email) {
        return find(users, u -> s(u, "email").equalsIgnoreCase(email.trim()));
    }

    private void mail(String to, String text) {
        outbox.computeIfAbsent(to.toLowerCase(), k -> new ArrayList<>()).add(text);
        System.out.println("[stub mail] to " + to + ": " + text);
    }

    /** The location of the caller's address, from accounts.json's geo table (first matching prefix). */
    private JsonObject geo(Req r) {
        JsonObject g = find(accounts.getAsJsonArray("geo"), x -> r.ip.startsWith(s(x, "ip"))).deepCopy();
        g.remove("ip");
        return g;
    }

    /** Posts visible in a region, in a term or its sub-terms (0 = every article, not videos or podcasts), newest first. */
    private List<JsonObject> postsIn(long term, String region) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts)
            if ((term == 0 ? !p.has("type") : ancestry(p).contains(term)) && (region.isEmpty() || !p.has("regions") || strings(p, "regions").contains(region))) out.add(p);
        return out;
    }

    /** A post's terms, their ancestors and its authors. */
    private Set<Long> ancestry(JsonObject p) {
        Set<Long> out = new LinkedHashSet<>();
        for (JsonObject t : terms(p)) for (JsonObject a = t; a != null; a = termById.get(l(a, "parent"))) out.add(l(a, "id"));
        for (JsonObject a : authors(p)) out.add(l(a, "id"));
        return out;
    }

    private List<JsonObject> terms(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("terms")) out.add(termById.get(id.getAsLong()));
        return out;
    }

    private List<JsonObject> authors(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("authors")) out.add(termById.get(id.getAsLong()));
        return out;
    }

    private List<JsonObject> children(long parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : termById.values()) if (l(t, "parent") == parent && l(t, "id") != parent) out.add(t);
        return out;
    }

    private long root(JsonObject t) {
        while (termById.containsKey(l(t, "parent"))) t = termById.get(l(t, "parent"));
        return l(t, "id");
    }

    /** A post in the flat feed shape shared by the list, detail, search and notification answers. */
    private JsonObject post(JsonObject p) {
        long id = l(p, "id");
        JsonObject primary = terms(p).get(0), top = termById.get(root(primary));
        String type = p.has("type") ? s(p, "type") : "post", media = s(content, "mediaUrl") + id;
        JsonArray authors = new JsonArray(), tags = new JsonArray();
        for (JsonObject a : authors(p)) authors.add(author(a));
        for (JsonObject t : terms(p)) if (s(t, "taxonomy").equals("post_tag")) tags.add(s(t, "name"));
        return o("id", id, "link", link(p), "title", s(p, "title"), "description", s(p, "excerpt"), "desc", s(p, "excerpt"),
                "publish_date", l(p, "date"), "updated_date", l(p, "date"), "author", authors, "thumbnail", image(id, ""),
                "thumbnail_small", image(id, "s"), "square_image", image(id, "sq"), "type", type, "article_type", type,
                "featured_video_url", type.equals("video") ? media + ".m3u8" : "", "teaser_video_url", type.equals("video") ? media + ".m3u8" : "",
                "featured_video_duration", p.has("video") ? clock(l(p.get("video"), "duration")) : "",
                "featured_audio_url", p.has("audio") ? media + ".wav" : "",
                "featured_audio_duration", p.has("audio") ? clock(l(p.get("audio"), "duration")) : "",
                "enable_comment", true, "premium", b(p, "premium"), "recommend_to_app", true, "tag", String.join(",", strings(tags)),
                "primary_cat_id", l(primary, "id"), "primary_cat_name", s(primary, "name"), "primary_cat_link", termLink(primary),
                "app_top_id", l(top, "id"), "top_cat_id", l(top, "id"), "top_cat_name", s(top, "name"), "top_cat_image", image(l(top, "id"), "i"),
                "countries", p.has("regions") ? p.get("regions") : new JsonArray());
    }

    /** Posts in the section shape of the home page, video home and life-style answers. */
    private JsonArray homePosts(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            long id = l(p, "id");
            JsonArray authors = new JsonArray();
            for (JsonObject a : authors(p))
                authors.add(o("termId", l(a, "id"), "name", s(a, "name"), "slug", s(a, "slug"), "avatar", image(l(a, "id"), "i"),
                        "taxonomy", "authors", "description", s(a, "bio"), "rootSlug", "authors", "parent", 0, "uri", termLink(a)));
            String media = s(content, "mediaUrl") + id;
            out.add(o("id", id, "title", s(p, "title"), "excerpt", s(p, "excerpt"), "subHeading", "", "publishedAt", l(p, "date"),
                    "updatedAt", l(p, "date"), "postType", p.has("type") ? s(p, "type") : "post", "hits", total(reads, id, "reads"),
                    "authors", authors, "primaryTerm", termNode(terms(p).get(0)), "uri", link(p), "noAds", false, "noComments", false,
                    "thumbnail", o("original", image(id, ""), "url", image(id, ""), "large", image(id, ""), "medium", image(id, "m"),
                            "small", image(id, "s"), "square", image(id, "sq"), "width", 1200, "height", 675),
                    "video", p.has("video") ? o("id", String.valueOf(id), "url", media + ".m3u8", "duration", l(p.get("video"), "duration"), "streamType", "vod") : null,
                    "audio", p.has("audio") ? o("url", media + ".wav") : null));
        }
        return out;
    }

    private JsonObject termNode(JsonObject t) {
        JsonArray ancestors = new JsonArray();
        for (JsonObject a = termById.get(l(t, "parent")); a != null; a = termById.get(l(a, "parent")))
            ancestors.add(o("termId", l(a, "id"), "name", s(a, "name"), "parent", l(a, "parent"), "taxonomy", s(a, "taxonomy"), "uri", termLink(a)));
        return o("termId", l(t, "id"), "name", s(t, "name"), "slug", s(t, "slug"), "taxonomy", s(t, "taxonomy"), "parent", l(t, "parent"),
                "uri", termLink(t), "description", s(t, "description"), "rootSlug", s(termById.get(root(t)), "slug"),
                "termIcon", image(l(t, "id"), "i"), "cursor", "", "ancestors", ancestors);
    }

    private JsonObject author(JsonObject a) {
        long id = l(a, "id");
        return o("id", id, "name", s(a, "name"), "bio", s(a, "bio"), "first_name", s(a, "first_name"), "last_name", s(a, "last_name"),
                "title", s(a, "title"), "email", s(a, "slug") + "@news-site.example", "organization", "", "website", "",
                "avatar_url", image(id, "i"), "photo_url", image(id, ""), "page_link", termLink(a));
    }

    private int likeCount(long id) {
        return (int) l(postById.get(id), "likes") + likes.getOrDefault(id, Set.of()).size();
    }

    private int total(Map<Long, Map<String, Integer>> map, long id, String base) {
        JsonObject p = postById.get(id);
        return (p == null ? 0 : (int) l(p, base)) + map.getOrDefault(id, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    private String site() {
        return s(content, "siteUrl");
    }

    private String link(JsonObject p) {
        return site() + s(terms(p).get(0), "slug") + "-" + l(p, "id");
    }

    private String termLink(JsonObject t) {
        return site() + (s(t, "taxonomy").equals("category") ? "" : s(t, "taxonomy") + "/") + s(t, "slug");
    }

    private String image(long id, String size) {
        return s(content, "imageUrl") + id + (size.isEmpty() ? "" : "-" + size) + ".jpg";
    }

    private static String clock(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static long day(String date) {
        return java.time.LocalDate.parse(date).toEpochDay() * 86400;
    }

    private static String date(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        return list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size));
    }

    private static Out fail(int code, String error) {
        return new Out(code, o("status", "failed", "error", error));
    }

    private static <T extends JsonElement> JsonObject find(Iterable<T> items, Predicate<JsonObject> test) {
        for (T e : items) if (e.isJsonObject() && test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject load(String dir, String name) throws Exception {
        try (Reader in = Files.newBufferedReader(Paths.get(dir, name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject(); // lenient: the first line is a // comment
        }
    }

    static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static long l(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    static boolean b(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static List<String> strings(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || !v.isJsonArray() ? new ArrayList<>() : strings(v.getAsJsonArray());
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray out = new JsonArray();
        for (Object item : items) out.add(el(item));
        return out;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return a(((Collection<?>) v).toArray());
        return new JsonPrimitive(String.valueOf(v));
    }
}
