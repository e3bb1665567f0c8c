/*
 * Stands in for the app's HTTP API backend (a server that can't be had here). It serves every
 * endpoint of SecurityService, FeedService and UserService on com.sun.net.httpserver, with JSON in
 * the shapes of the app's DTOs and all state in memory. What the app itself never creates (missions
 * and their winners, sales, featured flags, confirmed actors, the position of callers who send none,
 * and the users and clips they refer to)
 * is read from the seed file stubs/api/seed.json, relative to the working directory, when present.
 */
package com.obrelin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public class ApiStandIn implements HttpHandler {

    /** The one API client there is: the placeholders the app sends. */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String SEED = "stubs/api/seed.json";
    /** Clips within this many kilometres of the caller's position make the aroundClips row. */
    private static final double AROUND_KM = 50;
    /** Clip fields arrive as strings; these go out as numbers or booleans, as the DTOs read them. */
    private static final List<String> INTS = Arrays.asList("widthHd", "heightHd", "widthHdPlus", "heightHdPlus", "length");
    private static final List<String> DOUBLES = Arrays.asList("frameRateHd", "frameRateHdPlus", "sizeHd", "sizeHdPlus", "latitude", "longitude");
    private static final List<String> BOOLEANS = Arrays.asList("isHd", "isHdPlus", "isRaw", "rotation");
    /** Profile fields a user may set. */
    private static final List<String> PROFILE = Arrays.asList("alias", "name", "bio", "paypal", "profilePhoto",
            "coverPhoto", "coverPhotoLg", "shareUrl", "facebookId", "instagramId");
    private static final Gson GSON = new Gson();

    private static class User {
        int id;
        String email, password, facebookToken, lastLogin;
        boolean featured;
        JsonObject profile = new JsonObject();
    }

    private static class Clip {
        int id, user;
        boolean active, deleted, featured;
        String createdAt, modifiedAt;
        /** The registration fields as sent (strings), without user, active, tags and actors. */
        JsonObject fields = new JsonObject();
        List<Integer> tags = new ArrayList<>(), actors = new ArrayList<>();
        LinkedHashSet<Integer> likes = new LinkedHashSet<>();
    }

    /** A feed entry; its row is drawn from the current state whenever the feed is asked for. */
    private static class Activity {
        int id, clip;
        String type, createdAt, location;
        JsonObject mission;
        List<Integer> ids = new ArrayList<>();
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private HttpServer server;
    /** Access token to user id; 0 for a client (anonymous) token. */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Clip> clips = new LinkedHashMap<>();
    /** Pairs {follower, followed}, oldest first. */
    private final List<int[]> follows = new ArrayList<>();
    private final Map<Integer, String> tags = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> actors = new LinkedHashMap<>();
    private final List<JsonObject> sales = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    /** Where a caller who sends no position is placed (seed "position"), as a server would from their address. */
    private JsonObject position = new JsonObject();

    /** Starts a stand-in on 127.0.0.1 (port 0 picks a free one), loading the seed file if present. */
    public static ApiStandIn start(int port) {
        ApiStandIn api = new ApiStandIn();
        try {
            File seed = new File(SEED);
            if (seed.isFile()) {
                api.seed(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.server.createContext("/", api);
        api.server.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in alone on the port given as the argument (default 8080). */
    public static void main(String[] args) {
        ApiStandIn api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + api.baseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                out = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query(query), auth,
                        body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (Failure f) {
            status = f.status;
            out = obj("message", f.getMessage());
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            status = 400;
            out = obj("message", "Malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = obj("message", "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (out == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /** Answers one request; null means 204 No Content. */
    private JsonElement route(String method, String path, Map<String, String> q, String auth, JsonObject in) {
        // The numeric path segment becomes {id}, so "GET /api/users/3/clips" is "GET /api/users/{id}/clips".
        StringBuilder key = new StringBuilder(method).append(' ');
        int id = 0;
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (s.matches("\\d+")) {
                id = Integer.parseInt(s);
                s = "{id}";
            }
            key.append('/').append(s);
        }
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : q.get("access_token");
        Integer viewerId = token == null ? null : tokens.get(token);
        User viewer = viewerId == null ? null : users.get(viewerId);
        switch (key.toString()) {
            case "GET /api/token":
                checkClient(q.get("client_id"), q.get("client_secret"));
                return token(0);
            case "POST /api/login": {
                checkClient(str(in, "client_id"), str(in, "client_secret"));
                String email = str(in, "username") != null ? str(in, "username") : str(in, "email");
                User u = byEmail(email);
                if (u == null || !u.password.equals(str(in, "password"))) throw fail(400, "Invalid e-mail or password");
                return login(u);
            }
            case "POST /api/facebook_login": {
                checkClient(str(in, "client_id"), str(in, "client_secret"));
                String fbToken = str(in, "facebook_access_token");
                if (fbToken == null || fbToken.isEmpty()) throw fail(400, "The Facebook access token is missing");
                for (User u : users.values()) {
                    if (fbToken.equals(u.facebookToken)) return login(u);
                }
                User u = newUser(null, null, new JsonObject());
                u.facebookToken = fbToken;
                u.profile.addProperty("facebookId", "fb" + Integer.toHexString(fbToken.hashCode()));
                return login(u);
            }
            case "POST /api/users":
                return obj("user", userJson(register(objIn(in, "obrelin_api_user_registration")), null, true));
            case "GET /api/me":
                return userJson(need(viewer), viewer, true);
            case "PUT /api/users/{id}":
                return obj("user", userJson(updateProfile(need(viewer), id, objIn(in, "obrelin_api_user_profile")), viewer, true));
            case "GET /api/users/{id}":
                return obj("users", userJson(user(id), viewer, viewer != null && viewer.id == id));
            case "GET /api/users/{id}/clips":
                user(id);
                return obj("clips", clipList(page(userClips(id, false), q), viewer, false));
            case "GET /api/users/{id}/followers":
            case "GET /api/users/{id}/following": {
                user(id);
                boolean followers = key.toString().endsWith("followers");
                List<Integer> ids = new ArrayList<>();
                for (int[] f : follows) {
                    if (f[followers ? 1 : 0] == id) ids.add(0, f[followers ? 0 : 1]);
                }
                return userList(ids, q, viewer);
            }
            case "GET /api/users/{id}/earnings":
                if (need(viewer).id != id) throw fail(403, "You can only see your own earnings");
                return obj("earnings", earnings(id, q, viewer));
            case "POST /api/follows": {
                need(viewer);
                int followed = idIn(in, "userId", "user");
                user(followed);
                if (viewer.id == followed) throw fail(400, "You cannot follow yourself");
                if (!following(viewer.id, followed)) follows.add(new int[]{viewer.id, followed});
                return null;
            }
            case "DELETE /api/follows/{id}":
                need(viewer);
                for (int i = follows.size() - 1; i >= 0; i--) {
                    if (follows.get(i)[0] == viewer.id && follows.get(i)[1] == id) follows.remove(i);
                }
                return null;
            case "POST /api/clips":
                return obj("clip", clipJson(registerClip(need(viewer), objIn(in, "obrelin_api_clip_add_clip")), viewer, false));
            case "GET /api/clips/{id}":
            case "GET /api/clips/{id}/comment":
                return obj("clip", clipJson(clip(id), viewer, true));
            case "PUT /api/clips/{id}": {
                Clip c = own(need(viewer), clip(id));
                // The ClipDtoUpdateWrapper overload carries no registration object: nothing to change.
                if (in.has("obrelin_api_clip_add_clip")) {
                    JsonObject fields = in.getAsJsonObject("obrelin_api_clip_add_clip");
                    applyClip(c, fields);
                    // The app deletes a clip by updating it with active "0".
                    if ("0".equals(str(fields, "active"))) c.deleted = true;
                }
                return obj("clip", clipJson(c, viewer, false));
            }
            case "DELETE /api/clips/{id}":
                own(need(viewer), clip(id)).deleted = true;
                return null;
            case "POST /api/tasks/complexes": {
                // The encode task after the upload: the clip goes live.
                Clip c = own(need(viewer), clip(idIn(in, "clipId", "clip")));
                if (!c.active) activate(c);
                return obj("status", "success");
            }
            case "POST /api/clips/{id}/likes":
                visible(clip(id)).likes.add(need(viewer).id);
                return null;
            case "DELETE /api/clips/{id}/like":
                clip(id).likes.remove(need(viewer).id);
                return null;
            case "GET /api/clips/{id}/like":
                return userList(reversed(new ArrayList<>(clip(id).likes)), q, viewer);
            case "POST /api/clips/{id}/reports":
                reports.add(obj("clip", clip(id).id, "user", viewer == null ? null : viewer.id, "reason", str(in, "reason"), "createdAt", now()));
                return null;
            case "GET /api/clips/{id}/actor": {
                need(viewer);
                JsonArray list = new JsonArray();
                for (Integer actorId : clip(id).actors) {
                    JsonObject actor = actors.get(actorId);
                    list.add(obj("actor", actor, "confirmed", actor.get("confirmed").getAsBoolean()));
                }
                return obj("actors", list);
            }
            case "GET /api/tags": {
                need(viewer);
                String name = q.containsKey("name") ? q.get("name").trim().toLowerCase() : "";
                // Tags containing the text; the exact match (any case) comes first.
                List<JsonObject> found = new ArrayList<>();
                for (Map.Entry<Integer, String> t : tags.entrySet()) {
                    String lower = t.getValue().toLowerCase();
                    if (lower.contains(name)) found.add(lower.equals(name) ? 0 : found.size(), obj("id", t.getKey(), "name", t.getValue()));
                }
                return obj("tags", found, "count", found.size());
            }
            case "POST /api/tags": {
                need(viewer);
                int tagId = tag(str(objIn(in, "obrelin_api_clip_add_tag"), "name"));
                return obj("tag", obj("id", tagId, "name", tags.get(tagId)));
            }
            case "GET /api/actors": {
                need(viewer);
                String email = q.get("email");
                JsonArray found = new JsonArray();
                for (JsonObject actor : actors.values()) {
                    if (email != null && !email.trim().isEmpty() && email.trim().equalsIgnoreCase(str(actor, "email"))) found.add(actor);
                }
                return obj("actors", found);
            }
            case "GET /api/actors/{id}": {
                need(viewer);
                if (!actors.containsKey(id)) throw fail(404, "Actor not found");
                return obj("actor", actors.get(id));
            }
            case "POST /api/actors":
                need(viewer);
                return obj("actor", addActor(objIn(in, "obrelin_api_clip_add_actor"), false));
            case "GET /api/feed":
                return feed(q, viewer, false);
            case "GET /api/me/feed":
                return feed(q, need(viewer), true);
            default:
                throw fail(404, "No such endpoint: " + method + " " + path);
        }
    }

    // ---- accounts ----

    private void checkClient(String id, String secret) {
        if (!CLIENT_ID.equals(id) || !CLIENT_SECRET.equals(secret)) throw fail(400, "Invalid client credentials");
    }

    /** A new OAuth2-shaped token for the user (0 for a client token). */
    private JsonObject token(int userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, userId);
        return obj("access_token", access, "expires_in", 3600, "token_type", "bearer",
                "scope", userId == 0 ? "client" : "user", "refresh_token", UUID.randomUUID().toString().replace("-", ""));
    }

    private JsonObject login(User u) {
        u.lastLogin = now();
        return token(u.id);
    }

    private User register(JsonObject in) {
        String email = str(in, "email") == null ? "" : str(in, "email").trim();
        JsonObject password = in.getAsJsonObject("plainPassword");
        String first = password == null ? null : str(password, "first");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Please enter a valid e-mail address");
        if (byEmail(email) != null) throw fail(400, "This e-mail address is already registered");
        if (first == null || first.isEmpty()) throw fail(400, "Please enter a password");
        if (!first.equals(str(password, "second"))) throw fail(400, "The passwords do not match");
        return newUser(email, first, in);
    }

    /** Makes an account with the profile fields given; the alias starts from the e-mail name. */
    private User newUser(String email, String password, JsonObject profile) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.password = password;
        users.put(u.id, u);
        setProfile(u, profile);
        if (!u.profile.has("alias")) {
            String base = email == null ? "user" : email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.]", "");
            String alias = base;
            for (int n = 2; byAlias(alias) != null; n++) alias = base + n;
            u.profile.addProperty("alias", alias);
        }
        // Consecutive sign-ups share one newUsers row.
        Activity last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (last == null || !last.type.equals("newUsers")) last = activity("newUsers", 0);
        last.ids.add(u.id);
        return u;
    }

    private User updateProfile(User me, int id, JsonObject in) {
        if (me.id != id) throw fail(403, "You can only edit your own profile");
        String alias = str(in, "alias");
        User other = alias == null ? null : byAlias(alias.trim());
        if (other != null && other != me) throw fail(400, "This alias is already taken");
        setProfile(me, in);
        return me;
    }

    /** Sets the profile fields present; an empty value clears the field. */
    private void setProfile(User u, JsonObject in) {
        for (String field : PROFILE) {
            if (!in.has(field) || in.get(field).isJsonNull()) continue;
            String value = in.get(field).getAsString().trim();
            if (value.isEmpty()) u.profile.remove(field);
            else u.profile.addProperty(field, value);
        }
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        }
        return null;
    }

    private User byAlias(String alias) {
        for (User u : users.values()) {
            if (alias.equalsIgnoreCase(str(u.profile, "alias"))) return u;
        }
        return null;
    }

    private User user(int id) {
        if (!users.containsKey(id)) throw fail(404, "User not found");
        return users.get(id);
    }

    private static User need(User viewer) {
        if (viewer == null) throw fail(401, "Please log in first");
        return viewer;
    }

    private boolean following(int follower, int followed) {
        for (int[] f : follows) {
            if (f[0] == follower && f[1] == followed) return true;
        }
        return false;
    }

    /** A user as UserDataDTO / UserMeDTO / UsersDto read it; own adds e-mail, PayPal and last login. */
    private JsonObject userJson(User u, User viewer, boolean own) {
        JsonObject o = u.profile.deepCopy();
        if (!own) o.remove("paypal");
        else o.add("email", GSON.toJsonTree(u.email));
        if (own) o.add("last_login", GSON.toJsonTree(u.lastLogin));
        int followers = 0, followingCount = 0;
        for (int[] f : follows) {
            if (f[1] == u.id) followers++;
            if (f[0] == u.id) followingCount++;
        }
        o.addProperty("id", u.id);
        o.addProperty("clipsCount", userClips(u.id, false).size());
        o.addProperty("followersCount", followers);
        o.addProperty("followingCount", followingCount);
        o.addProperty("featured", u.featured);
        o.addProperty("isFollowing", viewer != null && following(viewer.id, u.id) ? 1 : 0);
        return o;
    }

    /** {"count": all, "users": the page asked for} (ApiUserFollowingResultDto, LikesDto). */
    private JsonObject userList(List<Integer> ids, Map<String, String> q, User viewer) {
        JsonArray list = new JsonArray();
        for (Integer id : page(ids, q)) list.add(userJson(users.get(id), viewer, false));
        return obj("count", ids.size(), "users", list);
    }

    // ---- clips ----

    private Clip registerClip(User owner, JsonObject in) {
        Clip c = new Clip();
        c.id = clips.size() + 1;
        c.user = owner.id;
        c.createdAt = now();
        clips.put(c.id, c);
        applyClip(c, in);
        return c;
    }

    /** Takes the registration fields; "null" (a copied absent value) clears a field. */
    private void applyClip(Clip c, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (k.equals("tags") || k.equals("actors")) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement item : v.isJsonArray() ? v.getAsJsonArray() : new JsonArray()) {
                    // Ids that name nothing (e.g. a tag whose lookup never came back) are dropped.
                    if ((k.equals("tags") ? tags : actors).containsKey(item.getAsInt())) ids.add(item.getAsInt());
                }
                if (k.equals("tags")) c.tags = ids;
                else c.actors = ids;
            } else if (!k.equals("user") && !k.equals("active") && v.isJsonPrimitive()) {
                if (v.getAsString().equals("null")) c.fields.remove(k);
                else c.fields.addProperty(k, v.getAsString());
            }
        }
        c.modifiedAt = now();
    }

    /** The clip goes live: a newClip row, and a locationClips row once a place has two clips. */
    private void activate(Clip c) {
        c.active = true;
        activity("newClip", c.id);
        String place = str(c.fields, "location");
        if (place == null || place.isEmpty()) return;
        for (Activity a : activities) {
            if (place.equalsIgnoreCase(a.location)) return;
        }
        if (placeClips(place).size() >= 2) activity("locationClips", 0).location = place;
    }

    private Clip clip(int id) {
        Clip c = clips.get(id);
        if (c == null || c.deleted) throw fail(404, "Clip not found");
        return c;
    }

    private static Clip own(User me, Clip c) {
        if (c.user != me.id) throw fail(403, "You can only change your own clips");
        return c;
    }

    private static Clip visible(Clip c) {
        if (!c.active) throw fail(404, "Clip not found");
        return c;
    }

    /** The user's live clips, newest first; featuredFirst puts featured ones ahead. */
    private List<Clip> userClips(int userId, boolean featuredFirst) {
        List<Clip> list = new ArrayList<>();
        int featured = 0;
        for (Clip c : clips.values()) {
            if (c.user != userId || !c.active || c.deleted) continue;
            boolean ahead = featuredFirst && c.featured;
            list.add(ahead ? 0 : featured, c);
            if (ahead) featured++;
        }
        return list;
    }

    private List<Clip> placeClips(String place) {
        List<Clip> list = new ArrayList<>();
        for (Clip c : clips.values()) {
            if (c.active && !c.deleted && place.equalsIgnoreCase(str(c.fields, "location"))) list.add(0, c);
        }
        return list;
    }

    /** A clip as ClipDto reads it; withOwner adds the owner as userObject. */
    private JsonObject clipJson(Clip c, User viewer, boolean withOwner) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        for (Map.Entry<String, JsonElement> e : c.fields.entrySet()) {
            String k = e.getKey(), s = e.getValue().getAsString();
            Double number = number(s);
            if (INTS.contains(k)) o.add(k, GSON.toJsonTree(number == null ? null : (int) Math.round(number)));
            else if (DOUBLES.contains(k)) o.add(k, GSON.toJsonTree(number));
            else if (BOOLEANS.contains(k)) o.addProperty(k, s.equalsIgnoreCase("true") || number != null && number != 0);
            else o.addProperty(k, s);
        }
        StringBuilder tagsText = new StringBuilder();
        for (Integer tag : c.tags) tagsText.append(';').append(tags.get(tag));
        o.addProperty("user", c.user);
        o.addProperty("active", c.active);
        o.addProperty("featured", c.featured);
        o.add("tags", GSON.toJsonTree(c.tags));
        o.addProperty("tagsText", tagsText.toString());
        o.add("actors", GSON.toJsonTree(c.actors));
        o.addProperty("isLiked", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
        o.addProperty("clipLikesCount", c.likes.size());
        o.addProperty("clipCommentsCount", 0);
        o.addProperty("createdAt", c.createdAt);
        o.addProperty("modifiedAt", c.modifiedAt);
        if (withOwner) o.add("userObject", userJson(users.get(c.user), viewer, false));
        return o;
    }

    private JsonArray clipList(List<Clip> list, User viewer, boolean withOwner) {
        JsonArray array = new JsonArray();
        for (Clip c : list) array.add(clipJson(c, viewer, withOwner));
        return array;
    }

    /** Finds the tag by name (any case) or makes it. */
    private int tag(String name) {
        if (name == null || name.trim().isEmpty()) throw fail(400, "The tag name is missing");
        for (Map.Entry<Integer, String> t : tags.entrySet()) {
            if (t.getValue().equalsIgnoreCase(name.trim())) return t.getKey();
        }
        tags.put(tags.size() + 1, name.trim());
        return tags.size();
    }

    private JsonObject addActor(JsonObject in, boolean confirmed) {
        int id = actors.size() + 1;
        JsonObject actor = obj("id", id, "hash", str(in, "hash"), "name", str(in, "name"), "email", str(in, "email"),
                "phone", str(in, "phone"), "modifiedAt", now(), "confirmed", confirmed);
        actors.put(id, actor);
        return actor;
    }

    // ---- feeds and earnings ----

    private Activity activity(String type, int clip) {
        Activity a = new Activity();
        a.id = activities.size() + 1;
        a.type = type;
        a.clip = clip;
        a.createdAt = now();
        activities.add(a);
        return a;
    }

    /**
     * FeedWithInfoDto, newest first. offsetActivityId with direction "bottom" (default) pages to
     * older rows, "top" to newer ones; the followed feed keeps only what followed users did.
     */
    private JsonObject feed(Map<String, String> q, User viewer, boolean followed) {
        int cursor = q.containsKey("offsetActivityId") ? Integer.parseInt(q.get("offsetActivityId")) : 0;
        boolean top = "top".equals(q.get("direction"));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (cursor > 0 && (top ? a.id <= cursor : a.id >= cursor)) continue;
            JsonObject row = row(a, viewer, followed);
            if (row != null) rows.add(row);
        }
        if (top) Collections.reverse(rows);
        rows = new ArrayList<>(page(rows, q.containsKey("limit") ? q : withLimit(q, 20)));
        if (top) Collections.reverse(rows);
        JsonArray feed = new JsonArray();
        // The aroundClips row heads the first page of the main feed when a position is given or seeded.
        JsonObject around = cursor > 0 || followed ? null : around(q, viewer);
        if (around != null) feed.add(around);
        for (JsonObject row : rows) feed.add(row);
        return obj("count", feed.size(), "firstItemId", rows.isEmpty() ? 0 : rows.get(0).get("id").getAsInt(),
                "lastItemId", rows.isEmpty() ? 0 : rows.get(rows.size() - 1).get("id").getAsInt(), "feed", feed);
    }

    /** The row of one activity as FeedDto, or null when nothing of it is left to show. */
    private JsonObject row(Activity a, User viewer, boolean followed) {
        JsonObject row = obj("id", a.id, "type", a.type, "createdAt", a.createdAt, "modifiedAt", a.createdAt, "personalized", followed);
        if (a.type.equals("newUsers") || a.type.equals("featuredUser")) {
            JsonArray list = new JsonArray();
            for (Integer id : a.ids) {
                if (followed && !following(viewer.id, id)) continue;
                JsonObject u = userJson(users.get(id), viewer, false);
                u.add("featuredClips", clipList(first(userClips(id, true), 4), viewer, false));
                list.add(u);
            }
            if (list.size() == 0) return null;
            if (a.type.equals("featuredUser")) row.add("user", list.get(0));
            else row.add("users", list);
        } else if (a.type.equals("soldClips") || a.type.equals("locationClips")) {
            List<Clip> list = new ArrayList<>();
            if (a.location != null) list = placeClips(a.location);
            for (Integer id : a.ids) {
                if (clips.get(id).active && !clips.get(id).deleted) list.add(clips.get(id));
            }
            for (int i = list.size() - 1; followed && i >= 0; i--) {
                if (!following(viewer.id, list.get(i).user)) list.remove(i);
            }
            if (list.isEmpty()) return null;
            row.add("clips", clipList(list, viewer, true));
            if (a.location != null) row.add("location", obj("name", a.location));
        } else {
            // newClip, featuredClip, missionWinner: one clip and its owner.
            Clip c = clips.get(a.clip);
            if (!c.active || c.deleted || followed && !following(viewer.id, c.user)) return null;
            row.add("clip", clipJson(c, viewer, false));
            row.add("user", userJson(users.get(c.user), viewer, false));
            if (a.mission != null) row.add("mission", a.mission);
        }
        return row;
    }

    /** The aroundClips row: live clips near the latitude and longitude asked with (or seeded), nearest first. */
    private JsonObject around(Map<String, String> q, User viewer) {
        Double lat = number(q.containsKey("latitude") ? q.get("latitude") : str(position, "latitude"));
        Double lon = number(q.containsKey("longitude") ? q.get("longitude") : str(position, "longitude"));
        if (lat == null || lon == null) return null;
        final Map<Clip, Double> near = new HashMap<>();
        for (Clip c : clips.values()) {
            Double la = number(str(c.fields, "latitude")), lo = number(str(c.fields, "longitude"));
            if (!c.active || c.deleted || la == null || lo == null) continue;
            double x = Math.toRadians(lo - lon) * Math.cos(Math.toRadians((la + lat) / 2)), y = Math.toRadians(la - lat);
            double km = Math.sqrt(x * x + y * y) * 6371;
            if (km <= AROUND_KM) near.put(c, km);
        }
        if (near.isEmpty()) return null;
        List<Clip> list = new ArrayList<>(near.keySet());
        Collections.sort(list, new Comparator<Clip>() {
            @Override
            public int compare(Clip a, Clip b) {
                return Double.compare(near.get(a), near.get(b));
            }
        });
        // Named after the nearest clip that has a place name.
        String place = "";
        for (int i = list.size() - 1; i >= 0; i--) {
            String name = str(list.get(i).fields, "location");
            if (name != null && !name.isEmpty()) place = name;
        }
        return obj("id", 0, "type", "aroundClips", "createdAt", now(), "personalized", false,
                "location", obj("name", place), "clips", clipList(list, viewer, true));
    }

    /** {"count", "total" (cents, as text), "history": HistoryDto page}, from the sales of the user's clips. */
    private JsonObject earnings(int userId, Map<String, String> q, User viewer) {
        List<JsonObject> history = new ArrayList<>();
        int total = 0;
        for (JsonObject sale : sales) {
            Clip c = clips.get(sale.get("clip").getAsInt());
            if (c.user != userId) continue;
            JsonObject h = sale.deepCopy();
            h.add("clip", clipJson(c, viewer, false));
            h.addProperty("user", c.user);
            history.add(0, h);
            total += sale.get("amount").getAsInt();
        }
        JsonArray list = new JsonArray();
        for (JsonObject h : page(history, q)) list.add(h);
        return obj("count", history.size(), "total", String.valueOf(total), "history", list);
    }

    // ---- seed ----

    /**
     * Loads users, actors, clips (live at once), then the featured flags, missions with their
     * winning clip and sales, in that order. Users and clips are numbered from 1 in file order.
     */
    private void seed(JsonObject s) {
        if (s.has("position")) position = s.getAsJsonObject("position");
        for (JsonElement e : array(s, "users")) {
            JsonObject in = e.getAsJsonObject();
            User u = newUser(str(in, "email"), str(in, "password"), in);
            u.featured = in.has("featured") && in.get("featured").getAsBoolean();
        }
        for (JsonElement e : array(s, "actors")) {
            addActor(e.getAsJsonObject(), e.getAsJsonObject().has("confirmed") && e.getAsJsonObject().get("confirmed").getAsBoolean());
        }
        for (JsonElement e : array(s, "clips")) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            JsonArray tagIds = new JsonArray();
            for (JsonElement name : array(in, "tags")) tagIds.add(tag(name.getAsString()));
            in.add("tags", tagIds);
            Clip c = registerClip(user(in.get("user").getAsInt()), in);
            c.featured = in.has("featured") && in.get("featured").getAsBoolean();
            activate(c);
        }
        for (User u : users.values()) {
            if (u.featured) activity("featuredUser", 0).ids.add(u.id);
        }
        for (Clip c : clips.values()) {
            if (c.featured) activity("featuredClip", c.id);
        }
        JsonArray missions = array(s, "missions");
        for (int i = 0; i < missions.size(); i++) {
            JsonObject mission = missions.get(i).getAsJsonObject().deepCopy();
            mission.addProperty("id", i + 1);
            if (mission.has("winnerClipId")) activity("missionWinner", clip(mission.get("winnerClipId").getAsInt()).id).mission = mission;
        }
        Activity sold = null;
        for (JsonElement e : array(s, "sales")) {
            JsonObject sale = e.getAsJsonObject().deepCopy();
            sale.addProperty("id", sales.size() + 1);
            if (!sale.has("createdAt")) sale.addProperty("createdAt", now());
            sales.add(sale);
            if (sold == null) sold = activity("soldClips", 0);
            if (!sold.ids.contains(clip(sale.get("clip").getAsInt()).id)) sold.ids.add(sale.get("clip").getAsInt());
        }
    }

    // ---- helpers ----

    private static Failure fail(int status, String message) {
        return new Failure(status, message);
    }

    /** An object from key, value pairs (null values are left out when written). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static JsonObject objIn(JsonObject in, String key) {
        if (!in.has(key) || !in.get(key).isJsonObject()) throw fail(400, "The request has no " + key);
        return in.getAsJsonObject(key);
    }

    private static int idIn(JsonObject in, String key, String otherKey) {
        String value = str(in, key) != null ? str(in, key) : str(in, otherKey);
        if (value == null) throw fail(400, "The request has no " + key);
        return Integer.parseInt(value);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The slice offset..offset+limit of the list (offset 0 and no limit when not asked). */
    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        int offset = q.containsKey("offset") ? Math.max(0, Integer.parseInt(q.get("offset"))) : 0;
        int limit = q.containsKey("limit") ? Math.max(0, Integer.parseInt(q.get("limit"))) : list.size();
        return list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + Math.min(limit, list.size())));
    }

    private static Map<String, String> withLimit(Map<String, String> q, int limit) {
        Map<String, String> copy = new HashMap<>(q);
        copy.put("limit", String.valueOf(limit));
        return copy;
    }

    private static <T> List<T> first(List<T> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    private static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
