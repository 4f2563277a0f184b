// Stand-in for the web APIs the app reads, which can't be reached here: the Quran API
// (/v1/surah/{id}/editions/{a,b,c} and /v1/juz/{n}/{edition}), answered from quran.json beside
// this file, in the real API's JSON shape. Unknown surahs, juz numbers or editions get 404.
// It also stands in for the recitation file host: /audio/<any name> serves recitation.mp3, and
// for the prayer API: /v1/timings?latitude=..&longitude=.. gives today's times at that place,
// "HH:mm" in this machine's time zone, computed with the adhan library by the Muslim World League
// method (midnight: the middle of the night); missing or bad coordinates get 400.
// Start it with start(port) (0 for a free port) or from the command line:
//   java -cp target/classes:<gson> standin.StandInServer 8080
// and point the app at it with -Dquran.api.url=<url()>v1/ and -Dprayer.api.url=<url()>v1/.
package standin;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final JsonObject surahs;
    private final JsonArray juzStarts;

    private StandInServer(int port) throws IOException {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                StandInServer.class.getResourceAsStream("quran.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        surahs = data.getAsJsonObject("surahs");
        juzStarts = data.getAsJsonArray("juzStarts");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    /** The server's root, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/audio/")) {
            try (InputStream in = StandInServer.class.getResourceAsStream("recitation.mp3")) {
                send(exchange, 200, "audio/mpeg", in.readAllBytes());
            }
            return;
        }
        if (exchange.getRequestURI().getPath().equals("/v1/timings")) {
            JsonObject timings = timings(exchange.getRequestURI().getQuery());
            if (timings == null) {
                send(exchange, 400, "{\"code\":400,\"status\":\"Bad Request\",\"data\":\"Please specify a valid latitude and longitude.\"}");
            } else {
                respond(exchange, timings);
            }
            return;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonElement data = null;
        try {
            if (path.length == 6 && path[2].equals("surah") && path[4].equals("editions")) {
                data = surah(path[3], path[5].split(","));
            } else if (path.length == 5 && path[2].equals("juz")) {
                data = juz(Integer.parseInt(path[3]), path[4]);
            }
        } catch (NumberFormatException e) {
            data = null;
        }
        if (data == null) {
            send(exchange, 404, "{\"code\":404,\"status\":\"Not Found\",\"data\":\"Not found.\"}");
        } else {
            respond(exchange, data);
        }
    }

    private static void respond(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("status", "OK");
        body.add("data", data);
        send(exchange, 200, body.toString());
    }

    /** {"timings": {...}} for today at the query's place; null when a coordinate is missing or bad. */
    private static JsonObject timings(String query) {
        Map<String, Double> at = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            try {
                at.put(nameAndValue[0], Double.parseDouble(nameAndValue[1]));
            } catch (RuntimeException e) {
                return null;
            }
        }
        Double latitude = at.get("latitude");
        Double longitude = at.get("longitude");
        if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return null;
        }
        PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude), DateComponents.from(new Date()),
                CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        SimpleDateFormat hoursAndMinutes = new SimpleDateFormat("HH:mm");
        JsonObject timings = new JsonObject();
        timings.addProperty("Fajr", hoursAndMinutes.format(times.fajr));
        timings.addProperty("Sunrise", hoursAndMinutes.format(times.sunrise));
        timings.addProperty("Dhuhr", hoursAndMinutes.format(times.dhuhr));
        timings.addProperty("Asr", hoursAndMinutes.format(times.asr));
        timings.addProperty("Maghrib", hoursAndMinutes.format(times.maghrib));
        timings.addProperty("Isha", hoursAndMinutes.format(times.isha));
        timings.addProperty("Midnight", hoursAndMinutes.format(new SunnahTimes(times).middleOfTheNight));
        JsonObject data = new JsonObject();
        data.add("timings", timings);
        return data;
    }

    /** One entry per edition, in the order asked; null when the surah or an edition is unknown. */
    private JsonArray surah(String id, String[] editions) {
        JsonObject surah = surahs.getAsJsonObject(id);
        if (surah == null) {
            return null;
        }
        JsonArray entries = new JsonArray();
        for (String edition : editions) {
            JsonArray texts = surah.getAsJsonObject("editions").getAsJsonArray(edition);
            if (texts == null) {
                return null;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("number", Integer.parseInt(id));
            entry.addProperty("numberOfAyahs", surah.get("numberOfAyahs").getAsInt());
            entry.addProperty("revelationType", surah.get("revelationType").getAsString());
            JsonArray ayahs = new JsonArray();
            for (int i = 0; i < texts.size(); i++) {
                ayahs.add(ayah(texts.get(i).getAsString(), i + 1));
            }
            entry.add("ayahs", ayahs);
            entries.add(entry);
        }
        return entries;
    }

    /** The held ayahs from juz n's start up to juz n + 1's start; null for an unknown juz or edition. */
    private JsonObject juz(int n, String edition) {
        if (n < 1 || n > juzStarts.size()) {
            return null;
        }
        long from = key(juzStarts.get(n - 1).getAsJsonArray());
        long to = n == juzStarts.size() ? Long.MAX_VALUE : key(juzStarts.get(n).getAsJsonArray());
        JsonArray ayahs = new JsonArray();
        for (int s = 1; s <= 114; s++) {
            JsonObject surah = surahs.getAsJsonObject(String.valueOf(s));
            if (surah == null) {
                continue;
            }
            JsonArray texts = surah.getAsJsonObject("editions").getAsJsonArray(edition);
            if (texts == null) {
                return null;
            }
            for (int a = 1; a <= texts.size(); a++) {
                if (s * 1000L + a >= from && s * 1000L + a < to) {
                    ayahs.add(ayah(texts.get(a - 1).getAsString(), a));
                }
            }
        }
        JsonObject juz = new JsonObject();
        juz.addProperty("number", n);
        juz.add("ayahs", ayahs);
        return juz;
    }

    private static long key(JsonArray surahAndAyah) {
        return surahAndAyah.get(0).getAsLong() * 1000 + surahAndAyah.get(1).getAsLong();
    }

    private static JsonObject ayah(String text, int numberInSurah) {
        JsonObject ayah = new JsonObject();
        ayah.addProperty("text", text);
        ayah.addProperty("numberInSurah", numberInSurah);
        return ayah;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
