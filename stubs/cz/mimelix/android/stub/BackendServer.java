// Stands in for the app's REST backend (the API that Api's endpoint names), which can't be had here.
// Written from the app's callers (LoginApi, PlacesApi, UsersApi, MessagesApi and api/entity): it
// serves the bundled places, logs users in, and keeps accounts, sessions and check-ins in memory.
// Places come from src/main/assets/data/initial-data-v3.json, customers and messages from
// backend-data.json beside this file; both are read by path from the project dir (user.dir).
// HTTP is spoken on a plain ServerSocket (one request per connection) because the JDK's HttpServer
// rewrites header names ("ETag" goes out as "Etag") and the app matches "ETag" exactly.
package cz.mimelix.android.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String PLACES_FILE = "src/main/assets/data/initial-data-v3.json";
    private static final String DATA_FILE = "stubs/cz/mimelix/android/stub/backend-data.json";
    private static final Pattern CHECK_IN = Pattern.compile("/secured/places/(\\d+)/check-in");
    private static final int TOP_SCORES = 10;
    private static final int NEIGHBOURS = 2;

    private static class Account {
        int id;
        String nick;
        String email;
        String password;
        String customerNo;
        final List<Visit> visits = new ArrayList<Visit>();
    }

    private static class Visit {
        long placeId;
        JsonObject place;
        Date time;
        LocalDate day;
        int points;
    }

    /** A response: status, headers as they go out, body. */
    private static class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final byte[] body;

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private final ServerSocket socket;
    private final Thread thread;
    private final File dir = new File(System.getProperty("user.dir"));
    private final Gson gson = new Gson();
    /** Customers keyed "customer:" + account number, non-customers "email:" + e-mail. */
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    /** The form Api's Gson parses: zone text right after the seconds. */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US);

    private BackendServer(int port) throws IOException {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::serve, "BackendServer");
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.thread.start();
        return backend;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The endpoint to give Api (system property api.endpoint). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.getUrl());
    }

    /** Answers one request per connection until stop() closes the socket. */
    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = new BufferedInputStream(client.getInputStream());
                String[] requestLine = line(in).split(" ");
                Map<String, String> headers = new HashMap<String, String>();
                for (String header = line(in); !header.isEmpty(); header = line(in)) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.US), header.substring(colon + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                new DataInputStream(in).readFully(body);
                write(client.getOutputStream(), handle(requestLine[0], URI.create(requestLine[1]).getPath(), headers, body));
            } catch (IOException | RuntimeException e) {
                // stop() closed the socket, or this request could not be answered
            }
        }
    }

    private synchronized Reply handle(String method, String path, Map<String, String> headers, byte[] body) throws IOException {
        try {
            if (method.equals("GET") && path.equals("/places")) {
                return conditional(read(PLACES_FILE), headers);
            } else if (method.equals("POST") && path.startsWith("/login/")) {
                return login(path.substring("/login/".length()), new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.startsWith("/secured/")) {
                Account account = sessions.get(headers.get("authorization"));
                Matcher checkIn = CHECK_IN.matcher(path);
                if (account == null) {
                    return reply(401, null);
                } else if (method.equals("POST") && checkIn.matches()) {
                    return checkIn(account, Long.parseLong(checkIn.group(1)));
                } else if (method.equals("GET") && path.equals("/secured/users/me/profile")) {
                    return reply(200, profile(account));
                } else if (method.equals("GET") && path.equals("/secured/users/me/history")) {
                    return reply(200, history(account));
                } else if (method.equals("GET") && path.equals("/secured/users/leaderboard")) {
                    return reply(200, leaderboard(account));
                } else if (method.equals("GET") && path.equals("/secured/users/me/messages")) {
                    JsonObject messages = new JsonObject();
                    messages.add("messages", read(DATA_FILE).getAsJsonObject().get("messages"));
                    return conditional(messages, headers);
                }
            }
            return reply(404, null);
        } catch (JsonParseException | IllegalStateException e) {
            return reply(400, null);
        }
    }

    /**
     * The three logins. Customers are the ones in the data file; a non-customer's first login makes
     * the account. Wrong credentials give 401 with code 1, missing fields give 400.
     */
    private Reply login(String kind, JsonObject in) throws IOException {
        String email = text(in, "email");
        String password = text(in, "password");
        String nick = text(in, "nick");
        JsonObject customer = null;
        Account account = null;
        if (kind.equals("no-my-yello")) {
            String number = text(in, "customerAccountNumber");
            if (number == null || email == null || nick == null) {
                return reply(400, null);
            }
            customer = customer("customerAccountNumber", number);
            if (customer != null && !email.equalsIgnoreCase(text(customer, "email"))) {
                customer = null;
            }
        } else if (kind.equals("my-yello") || kind.equals("non-customer")) {
            if (email == null || password == null) {
                return reply(400, null);
            }
            if (kind.equals("my-yello")) {
                customer = customer("email", email);
                if (customer != null && !password.equals(text(customer, "password"))) {
                    customer = null;
                }
            }
        } else {
            return reply(404, null);
        }

        if (customer != null) {
            String key = "customer:" + text(customer, "customerAccountNumber");
            account = accounts.containsKey(key) ? accounts.get(key) : newAccount(key, text(customer, "email"), text(customer, "nick"));
            account.customerNo = text(customer, "customerNo");
        } else if (kind.equals("non-customer")) {
            String key = "email:" + email;
            if (!accounts.containsKey(key)) {
                newAccount(key, email, null).password = password;
            }
            account = password.equals(accounts.get(key).password) ? accounts.get(key) : null;
        }
        if (account == null) {
            JsonObject wrong = new JsonObject();
            wrong.addProperty("code", 1);
            return reply(401, wrong);
        }
        if (nick != null) {
            account.nick = nick;
        }

        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject out = new JsonObject();
        out.addProperty("email", account.email);
        out.addProperty("nick", account.nick);
        out.addProperty("customerNo", account.customerNo);
        Reply reply = reply(200, out);
        reply.headers.put("Authorization", token);
        return reply;
    }

    private Account newAccount(String key, String email, String nick) {
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.email = email;
        account.nick = nick != null ? nick : email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        accounts.put(key, account);
        return account;
    }

    private JsonObject customer(String field, String value) throws IOException {
        for (JsonElement customer : read(DATA_FILE).getAsJsonObject().getAsJsonArray("customers")) {
            if (value.equalsIgnoreCase(text(customer.getAsJsonObject(), field))) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** One check-in per place and day; the points are the place's check_in_points. */
    private Reply checkIn(Account account, long placeId) throws IOException {
        JsonObject place = null;
        for (JsonElement element : read(PLACES_FILE).getAsJsonObject().getAsJsonArray("places")) {
            if (element.getAsJsonObject().get("id").getAsLong() == placeId) {
                place = element.getAsJsonObject();
                break;
            }
        }
        if (place == null) {
            return reply(404, null);
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        for (Visit visit : account.visits) {
            if (visit.placeId == placeId && visit.day.equals(today)) {
                return reply(409, null);
            }
        }
        Visit visit = new Visit();
        visit.placeId = placeId;
        visit.place = place;
        visit.time = new Date();
        visit.day = today;
        visit.points = place.has("check_in_points") ? place.get("check_in_points").getAsInt() : 0;
        account.visits.add(visit);
        return reply(200, historyItem(visit));
    }

    private JsonObject profile(Account account) {
        int points = 0;
        for (Visit visit : account.visits) {
            points += visit.points;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", account.id);
        profile.addProperty("nick", account.nick);
        profile.addProperty("curent_points", points);
        profile.addProperty("total_points", points);
        profile.addProperty("check-ins", account.visits.size());
        profile.addProperty("customer", account.customerNo != null);
        return profile;
    }

    /** The user's check-ins, newest first. */
    private JsonObject history(Account account) {
        JsonArray items = new JsonArray();
        for (int i = account.visits.size() - 1; i >= 0; i--) {
            items.add(historyItem(account.visits.get(i)));
        }
        JsonObject history = new JsonObject();
        history.add("history", items);
        return history;
    }

    private JsonObject historyItem(Visit visit) {
        JsonObject item = new JsonObject();
        item.add("place", visit.place);
        item.addProperty("place_in_time", dateFormat.format(visit.time));
        item.addProperty("points", visit.points);
        return item;
    }

    /** Users ranked by check-ins (ties by id): the top ones and the user's own neighbourhood. */
    private JsonObject leaderboard(Account account) {
        List<Account> ranked = new ArrayList<Account>(accounts.values());
        ranked.sort(Comparator.comparingInt((Account a) -> -a.visits.size()).thenComparingInt(a -> a.id));
        int mine = ranked.indexOf(account);
        JsonObject leaderboard = new JsonObject();
        leaderboard.addProperty("user", account.id);
        leaderboard.add("topScores", scores(ranked, 0, Math.min(TOP_SCORES, ranked.size())));
        leaderboard.add("myScores", scores(ranked, Math.max(0, mine - NEIGHBOURS), Math.min(ranked.size(), mine + NEIGHBOURS + 1)));
        return leaderboard;
    }

    private JsonArray scores(List<Account> ranked, int from, int to) {
        JsonArray scores = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject score = new JsonObject();
            score.addProperty("id", ranked.get(i).id);
            score.addProperty("position", i + 1);
            score.addProperty("nick", ranked.get(i).nick);
            score.addProperty("checkins", ranked.get(i).visits.size());
            scores.add(score);
        }
        return scores;
    }

    private JsonElement read(String file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8));
    }

    /** A string field, or null when it is missing, JSON null or empty. */
    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    /** The body with an ETag of its content, or 304 when If-None-Match carries that ETag. */
    private Reply conditional(JsonElement body, Map<String, String> headers) {
        Reply reply = reply(200, body);
        String etag = String.format("\"%08x\"", Arrays.hashCode(reply.body));
        Reply answer = etag.equals(headers.get("if-none-match")) ? reply(304, null) : reply;
        answer.headers.put("ETag", etag);
        return answer;
    }

    private Reply reply(int status, JsonElement body) {
        Reply reply = new Reply(status, body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        if (body != null) {
            reply.headers.put("Content-Type", "application/json; charset=UTF-8");
        }
        return reply;
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        String reason = switch (reply.status) {
            case 200 -> "OK";
            case 304 -> "Not Modified";
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            default -> "Conflict";
        };
        StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + reason + "\r\n");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(reply.body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(reply.body);
        out.flush();
    }

    /** One header line, without its CRLF. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
