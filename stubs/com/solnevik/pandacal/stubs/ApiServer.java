// Stand-in for the web APIs the app calls (Yahoo YQL reverse geocode and weather.forecast, Google's
// reverse geocode, the calendar API's yunShi/, oneWord.html, oneWord_lq/, setZan/, decZan/ and the
// picture URLs), written for this project: one local HTTP server whose answers are computed from
// each request (place, woeid, date, sign, page, image size), in the JSON shapes that
// calendar.AddressFormatter reads. Started by the start command and by tests, never by the app.
package com.solnevik.pandacal.stubs;

import com.solnevik.pandacal.base.AppGlobals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    // Yahoo's condition texts, indexed by condition code 0-47.
    private static final String[] CONDITIONS = ("tornado,tropical storm,hurricane,severe thunderstorms,"
            + "thunderstorms,mixed rain and snow,mixed rain and sleet,mixed snow and sleet,freezing drizzle,drizzle,"
            + "freezing rain,showers,showers,snow flurries,light snow showers,blowing snow,snow,hail,sleet,dust,"
            + "foggy,haze,smoky,blustery,windy,cold,cloudy,mostly cloudy,mostly cloudy,partly cloudy,partly cloudy,"
            + "clear,sunny,fair,fair,mixed rain and hail,hot,isolated thunderstorms,scattered thunderstorms,"
            + "scattered thunderstorms,scattered showers,heavy snow,scattered snow showers,heavy snow,partly cloudy,"
            + "thundershowers,snow showers,isolated thundershowers").split(",");
    // The daytime codes a forecast picks from.
    private static final int[] DAY_CODES = {4, 11, 12, 16, 20, 24, 26, 28, 30, 32, 34, 39, 44, 47};
    private static final String[] NAME_START = {"Ash", "Bel", "Cor", "Dun", "Elm", "Fair", "Glen", "Hal", "Ivy",
            "Kings", "Lake", "Mill", "North", "Oak", "Pine", "Red"};
    private static final String[] NAME_END = {"ford", "ton", "field", "port", "dale", "wood", "ville", "bury"};
    private static final String[] SUBJECTS = {"Patience", "Kindness", "Courage", "Curiosity", "Silence",
            "Laughter", "Hope", "Effort", "A small step", "An honest word"};
    private static final String[] VERBS = {"opens", "builds", "carries", "lights", "shapes", "softens",
            "feeds", "guides"};
    private static final String[] OBJECTS = {"every door", "the long road", "a quiet mind", "tomorrow's garden",
            "the heaviest day", "small victories", "new friendships", "the morning", "a tired heart",
            "the way home"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE", Locale.US);
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter OBSERVED = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy hh:mm a zzz", Locale.US);
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MMM d", Locale.US);
    private static final DateTimeFormatter MONTH_YEAR = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final String baseUrl;
    // Like counts per quote id, changed by setZan/ and decZan/.
    private final Map<Integer, Integer> zans = new HashMap<>();

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    respond(exchange);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and points the app's three API bases at it.
     */
    public static ApiServer start() {
        try {
            ApiServer api = new ApiServer();
            AppGlobals.yahooApiBase = api.baseUrl;
            AppGlobals.wnlApiBase = api.baseUrl;
            AppGlobals.mapsApiBase = api.baseUrl;
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    private void respond(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        LocalDate today = LocalDate.now();
        Object json = null;
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/jpeg", jpeg(path));
            return;
        } else if (path.equals("/public/yql")) {
            // Tells the two YQL queries apart only by whether the text names ugeo.reversegeocode;
            // no other YQL is parsed, unlike the real service.
            json = query.get("q").contains("ugeo.reversegeocode") ? location(query.get("q")) : weather(query.get("q"), today);
        } else if (path.equals("/geocode/json")) {
            json = geocode(query.get("latlng"));
        } else if (path.equals("/yunShi/")) {
            json = horoscope(query.get("starname"), today);
        } else if (path.equals("/oneWord.html")) {
            json = quote(today);
        } else if (path.equals("/oneWord_lq/")) {
            int page = Integer.parseInt(query.get("P"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < PAGE_SIZE; i++) {
                data.put(quote(today.minusDays((page - 1) * PAGE_SIZE + i)));
            }
            json = new JSONObject().put("data", data);
        } else if (path.equals("/setZan/") || path.equals("/decZan/")) {
            int oid = Integer.parseInt(query.get("oid"));
            zans.put(oid, zan(oid) + (path.equals("/setZan/") ? 1 : -1));
            // The app doesn't read the answer.
            json = new JSONObject();
        }
        if (json == null) {
            send(exchange, 404, "text/plain", ("No such endpoint: " + path).getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
        }
    }

    // E1: YQL ugeo.reversegeocode, woeid computed from the rounded coordinates.
    private JSONObject location(String q) throws JSONException {
        Matcher m = Pattern.compile("latitude=(\\S+) and longitude=(\\S+)").matcher(q);
        m.find();
        int woeid = woeid(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        JSONObject woe = new JSONObject().put("woeid", "" + woeid);
        return yql(new JSONObject().put("result", new JSONObject().put("locations", new JSONObject().put("woe", woe))));
    }

    // E2: YQL weather.forecast, all numbers as integer strings, derived from the woeid and the date.
    private JSONObject weather(String q, LocalDate today) throws JSONException {
        Matcher m = Pattern.compile("woeid=(\\d+)").matcher(q);
        if (!m.find()) {
            return new JSONObject().put("query", new JSONObject().put("results", JSONObject.NULL));
        }
        int woeid = Integer.parseInt(m.group(1));
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            Random r = random("forecast", woeid, day);
            int high = 45 + woeid % 20 + (int) (25 * season(day)) + r.nextInt(10);
            int code = DAY_CODES[r.nextInt(DAY_CODES.length)];
            forecast.put(new JSONObject().put("code", "" + code).put("date", day.format(DAY_MONTH_YEAR))
                    .put("day", day.format(DAY)).put("high", "" + high).put("low", "" + (high - 8 - r.nextInt(10))));
        }
        Random r = random("now", woeid, today);
        JSONObject first = forecast.getJSONObject(0);
        int low = Integer.parseInt(first.getString("low"));
        int temp = low + r.nextInt(Integer.parseInt(first.getString("high")) - low + 1);
        int sunrise = 390 - (int) (75 * season(today)) + r.nextInt(10);
        int sunset = 1110 + (int) (75 * season(today)) + r.nextInt(10);
        String place = placeName(woeid);
        String observed = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS).format(OBSERVED);
        JSONObject condition = new JSONObject().put("code", first.getString("code")).put("date", observed)
                .put("temp", "" + temp).put("text", CONDITIONS[Integer.parseInt(first.getString("code"))]);
        JSONObject channel = new JSONObject()
                .put("location", new JSONObject().put("city", place))
                .put("wind", new JSONObject().put("direction", "" + r.nextInt(360)).put("speed", "" + r.nextInt(25)))
                .put("atmosphere", new JSONObject().put("humidity", "" + (30 + r.nextInt(66))))
                .put("astronomy", new JSONObject().put("sunrise", clock(sunrise)).put("sunset", clock(sunset)))
                .put("item", new JSONObject().put("title", "Conditions for " + place + " at " + observed)
                        .put("condition", condition).put("forecast", forecast));
        return yql(new JSONObject().put("channel", channel));
    }

    private static JSONObject yql(JSONObject results) throws JSONException {
        // Only results goes inside query, while real YQL answers also carry count, created and
        // lang there.
        return new JSONObject().put("query", new JSONObject().put("results", results));
    }

    // E3: Google reverse geocode; the town is the one E1 names for the same place.
    private JSONObject geocode(String latlng) throws JSONException {
        double lat = Double.parseDouble(latlng.split(",")[0]);
        double lng = Double.parseDouble(latlng.split(",")[1]);
        Random r = random("street", Math.round(lat * 10000), Math.round(lng * 10000));
        String address = (1 + r.nextInt(999)) + " " + NAME_START[r.nextInt(NAME_START.length)]
                + (r.nextBoolean() ? " Street, " : " Avenue, ") + placeName(woeid(lat, lng));
        JSONObject result = new JSONObject().put("formatted_address", address);
        // Gives only formatted_address and no status field, unlike Google's geocoding API, whose
        // answers always carry a status such as OK.
        return new JSONObject().put("results", new JSONArray().put(result));
    }

    // E4: today and tomorrow with ratings 1-5 and three other signs; the week and the month as title and text.
    private JSONObject horoscope(String sign, LocalDate today) throws JSONException {
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        JSONObject week = new JSONObject()
                .put("title", "<b>Week of " + monday.format(MONTH_DAY) + " - " + monday.plusDays(6).format(MONTH_DAY) + "</b>")
                .put("text", text(random("week", sign, monday), 3));
        JSONObject month = new JSONObject().put("title", today.format(MONTH_YEAR))
                .put("text", text(random("month", sign, today.withDayOfMonth(1)), 4));
        return new JSONObject().put("starname", sign)
                .put("today", horoscopeDay(sign, today)).put("tomorrow", horoscopeDay(sign, today.plusDays(1)))
                .put("week", week).put("month", month);
    }

    private JSONObject horoscopeDay(String sign, LocalDate day) throws JSONException {
        Random r = random("day", sign, day);
        List<String> others = new ArrayList<>(Arrays.asList(SIGNS));
        others.remove(sign);
        Collections.shuffle(others, r);
        return new JSONObject().put("text", text(r, 2)).put("luckyNumber", "" + (1 + r.nextInt(99)))
                .put("love", "" + (1 + r.nextInt(5))).put("mood", "" + (1 + r.nextInt(5)))
                .put("career", "" + (1 + r.nextInt(5))).put("wellness", "" + (1 + r.nextInt(5)))
                .put("finance", "" + (1 + r.nextInt(5))).put("match", new JSONArray(others.subList(0, 3)));
    }

    // E5 and the items of E6: one picture and quote per date; the id is the date's epoch day.
    private JSONObject quote(LocalDate day) throws JSONException {
        int id = (int) day.toEpochDay();
        Random r = random("one", day);
        int width = 1000 + 40 * r.nextInt(16);
        int height = 600 + 40 * r.nextInt(8);
        String picture = baseUrl + "img/" + day + "/w/";
        return new JSONObject().put("id", id).put("zan", zan(id)).put("date", day.toString())
                .put("text", text(r, 1)).put("width", width).put("height", height)
                .put("thumbnail", picture + width / 4 + "/h/" + height / 4)
                .put("img", picture + width + "/h/" + height);
    }

    private int zan(int oid) {
        return zans.containsKey(oid) ? zans.get(oid) : 10 + oid % 90;
    }

    // E8: /img/<date>/w/<W>/h/<H>, a JPEG of W x H in a colour taken from the date segment.
    private static byte[] jpeg(String path) throws IOException {
        String[] parts = path.split("/");
        BufferedImage image = new BufferedImage(Integer.parseInt(parts[parts.length - 3]),
                Integer.parseInt(parts[parts.length - 1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((parts[2].hashCode() & 0x7F7F7F) + 0x202020));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static int woeid(double lat, double lon) {
        // Real WOEIDs are ids that Yahoo assigns to places. Here the id is derived from the
        // coordinates rounded to 0.1 degree, so nearby points share one. For example, lat 51.5 and
        // lon -0.12 give 10000000 + 1415 * 10000 + 1799 = 24151799.
        return 10000000 + (int) Math.round((lat + 90) * 10) * 10000 + (int) Math.round((lon + 180) * 10);
    }

    private static String placeName(int woeid) {
        Random r = random("place", woeid);
        return NAME_START[r.nextInt(NAME_START.length)] + NAME_END[r.nextInt(NAME_END.length)];
    }

    // 1 in mid July, -1 in mid January.
    private static double season(LocalDate day) {
        return Math.cos(2 * Math.PI * (day.getDayOfYear() - 197) / 365.0);
    }

    // Minutes of the day as "h:mm am" / "h:mm pm".
    private static String clock(int minutes) {
        int hour = minutes / 60 % 12 == 0 ? 12 : minutes / 60 % 12;
        return String.format(Locale.US, "%d:%02d %s", hour, minutes % 60, minutes < 720 ? "am" : "pm");
    }

    private static String text(Random r, int sentences) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < sentences; i++) {
            text.append(i == 0 ? "" : " ").append(SUBJECTS[r.nextInt(SUBJECTS.length)]).append(' ')
                    .append(VERBS[r.nextInt(VERBS.length)]).append(' ').append(OBJECTS[r.nextInt(OBJECTS.length)]).append('.');
        }
        return text.toString();
    }

    private static Random random(Object... key) {
        return new Random(Arrays.asList(key).toString().hashCode() * 0x9E3779B97F4A7C15L);
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
