package com.quaderel.xxyyzrpd.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the data set (stubs/server/data, on the test class path as standin/...),
 * and the rows and objects built from it. Read from the class path first, else from the folder
 * in -Dstandin.data (default stubs/server/data).
 */
final class Data {
    static final String RED = "<font color='#d83b36'>";
    static final String END = "</font>";

    final Map<String, Object> catalog;
    final Map<String, Object> phonetics;
    final Map<String, Object> site;

    Data() {
        catalog = Json.parseObject(text("catalog.json"));
        phonetics = Json.parseObject(text("phonetics.json"));
        site = Json.parseObject(text("site.json"));
        if (catalog == null || phonetics == null || site == null) {
            throw new IllegalStateException("stand-in data not found or not JSON");
        }
    }

    /** A data file's text, or null. */
    static String text(String name) {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("standin/" + name)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // fall through to the folder
        }
        Path p = Paths.get(System.getProperty("standin.data", "stubs/server/data"), name);
        try {
            return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- generic access

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    // ---- word notation: "s[ee]" -> "see", "s<font ...>ee</font>", "s@ee$"

    static String plain(String w) {
        return w.replace("[", "").replace("]", "");
    }

    static String html(String w) {
        return w.replace("[", RED).replace("]", END);
    }

    static String marked(String w) {
        return w.replace("[", "@").replace("]", "$");
    }

    static String fileName(String w) {
        return plain(w).toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    // ---- books and units

    /** A book by its v3 id. Null when unknown. */
    Map<String, Object> book(int id) {
        for (Object o : list(catalog.get("books"))) {
            if (num(map(o), "id") == id) {
                return map(o);
            }
        }
        return null;
    }

    /** A book by a legacy id ("438", ...) or a v3 id; null when unknown. */
    Map<String, Object> legacyBook(String legacyId) {
        Map<String, Object> ids = map(catalog.get("legacyBookIds"));
        if (ids.containsKey(legacyId)) {
            return book(num(ids, legacyId));
        }
        try {
            return book(Integer.parseInt(legacyId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    List<Map<String, Object>> units(int bookId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(catalog.get("units"))) {
            if (num(map(o), "book") == bookId) {
                out.add(map(o));
            }
        }
        return out;
    }

    Map<String, Object> unit(int unitId) {
        for (Object o : list(catalog.get("units"))) {
            if (num(map(o), "id") == unitId) {
                return map(o);
            }
        }
        return null;
    }

    Map<String, Object> twisters() {
        return map(catalog.get("twisters"));
    }

    /** A word or tongue-twister list: {id, title, file, base} rows; null when the unit is unknown. */
    List<String[]> unitItems(int unitId, boolean legacy) {
        Map<String, Object> tw = twisters();
        List<String[]> out = new ArrayList<>();
        if (unitId == num(tw, legacy ? "legacyUnit" : "unit")) {
            for (Object o : list(tw.get("items"))) {
                Map<String, Object> it = map(o);
                out.add(new String[] {String.valueOf(unitId * 100 + num(it, "id")), str(it, "title"), str(it, "video"), str(tw, "base")});
            }
            return out;
        }
        Map<String, Object> u = unit(unitId);
        if (u == null) {
            return null;
        }
        int k = 0;
        for (Object o : list(u.get("words"))) {
            String w = String.valueOf(o);
            out.add(new String[] {String.valueOf(unitId * 100 + ++k), w, fileName(w) + ".mp4", str(catalog, "videoBase")});
        }
        return out;
    }

    // ---- phonetic symbols

    List<Map<String, Object>> symbols() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(phonetics.get("symbols"))) {
            out.add(map(o));
        }
        return out;
    }

    Map<String, Object> symbol(int id) {
        for (Map<String, Object> s : symbols()) {
            if (num(s, "id") == id) {
                return s;
            }
        }
        return null;
    }

    int introId() {
        return num(map(phonetics.get("intro")), "id");
    }

    List<String> words(Map<String, Object> sym) {
        List<String> out = new ArrayList<>();
        for (Object o : list(sym.get("words"))) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    String audioBase() {
        return str(phonetics, "audioBase");
    }

    String videoBase() {
        return str(phonetics, "videoBase");
    }

    String exerciseBase() {
        return str(phonetics, "exerciseBase");
    }

    static String symbolFile(Map<String, Object> sym) {
        return "sym_" + num(sym, "id");
    }

    /** Reply 169 row (bookdata/oneword), as PhoneticMainActivity's wordHandler reads it. */
    List<Object> onewordRow(int wordId) {
        List<Object> row = new ArrayList<>();
        for (int k = 0; k < 27; k++) {
            row.add("");
        }
        row.add(1L);
        if (wordId == introId()) {
            row.set(0, "intro");
            row.set(7, str(map(phonetics.get("intro")), "video"));
            row.set(8, videoBase());
            return row;
        }
        Map<String, Object> sym = symbol(wordId);
        if (sym == null) {
            return null;
        }
        String f = symbolFile(sym);
        List<String> words = words(sym);
        List<String> tips = new ArrayList<>();
        for (Object t : list(sym.get("tips"))) {
            tips.add(String.valueOf(t));
        }
        row.set(0, str(sym, "symbol"));
        row.set(1, String.join("\r\n", tips));
        row.set(2, html(str(sym, "sentence")));
        row.set(3, f + ".mp3");
        row.set(4, audioBase());
        row.set(5, f + "_g.mp3");
        row.set(7, f + ".mp4");
        row.set(8, videoBase());
        row.set(9, String.valueOf(wordId));
        row.set(11, "read_" + wordId + ".mp4");
        row.set(12, videoBase());
        // read-along lines "value##key": a header line (symbol) then one line per word
        List<String> lines = new ArrayList<>();
        List<String> pauses = new ArrayList<>();
        List<String> bases = new ArrayList<>();
        lines.add(str(sym, "symbol"));
        pauses.add(f + ".mp3");
        bases.add(audioBase());
        for (String w : words) {
            lines.add(plain(w) + "##" + html(w) + " " + str(sym, "symbol"));
            pauses.add(fileName(w) + ".mp3");
            bases.add(audioBase());
        }
        lines.add(plain(str(sym, "sentence")) + "##" + html(str(sym, "sentence")));
        pauses.add(f + "_s.mp3");
        bases.add(audioBase());
        row.set(17, String.join("\r\n", lines));
        row.set(18, String.join("##", pauses));
        row.set(19, String.join("##", bases));
        // example words, in pairs: word / highlighted spelling with the symbol
        List<String> ex = new ArrayList<>();
        List<String> exPauses = new ArrayList<>();
        List<String> exBases = new ArrayList<>();
        for (int k = 0; k < words.size() && k < 3; k++) {
            String w = words.get(k);
            ex.add(plain(w));
            ex.add(html(w) + "  " + str(sym, "symbol"));
            exPauses.add(fileName(w) + ".mp3");
            exPauses.add(fileName(w) + "_s.mp3");
            exBases.add(audioBase());
            exBases.add(audioBase());
        }
        row.set(21, String.join("\r\n", ex));
        row.set(22, String.join("##", exPauses));
        row.set(23, String.join("##", exBases));
        return row;
    }

    /** One exercise of a symbol: {id, type(8 follow | 4 choice | 17 say fast), text, options, translations, answer, audio}. */
    static final class Exercise {
        int id;
        int type;
        String text;
        String question;
        List<String> options = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        int answer;
        String audio;
    }

    /** The exercises of a symbol, or null when unknown. */
    List<Exercise> exercises(int wordId) {
        Map<String, Object> sym = symbol(wordId);
        if (sym == null) {
            return null;
        }
        List<Map<String, Object>> all = symbols();
        int pos = all.indexOf(sym);
        List<String> words = words(sym);
        List<Exercise> out = new ArrayList<>();
        if (Boolean.FALSE.equals(sym.get("exercises"))) {
            return out;
        }
        int n = 0;
        for (String w : words) {
            Exercise e = new Exercise();
            e.id = wordId * 100 + ++n;
            e.type = 8;
            e.text = html(w);
            e.audio = fileName(w) + ".mp3";
            out.add(e);
        }
        for (int k = 0; k < 2 && k < words.size(); k++) {
            Exercise e = new Exercise();
            e.id = wordId * 100 + ++n;
            e.type = 4;
            e.question = "Which word has the sound " + str(sym, "symbol") + "?";
            e.text = e.question;
            Map<String, Object> o1 = all.get((pos + 1 + k) % all.size());
            Map<String, Object> o2 = all.get((pos + 3 + k) % all.size());
            String[] opts = {plain(words.get(k)), plain(words(o1).get(k % words(o1).size())), plain(words(o2).get(k % words(o2).size()))};
            String[] syms = {str(sym, "symbol"), str(o1, "symbol"), str(o2, "symbol")};
            e.answer = (wordId + k) % 3;
            // rotate so the right option sits at e.answer
            for (int j = 0; j < 3; j++) {
                int from = (j - e.answer + 3) % 3;
                e.options.add(opts[from]);
                e.notes.add(syms[from]);
            }
            e.audio = fileName(words.get(k)) + ".mp3";
            out.add(e);
        }
        if (Boolean.FALSE.equals(sym.get("sayfast"))) {
            return out;
        }
        Exercise say = new Exercise();
        say.id = wordId * 100 + ++n;
        say.type = 17;
        say.text = plain(str(sym, "sentence"));
        say.audio = symbolFile(sym) + "_s.mp3";
        out.add(say);
        return out;
    }

    /** Reply 170 rows: [id, type, created, text, anchor, tooltip, heading, style, name, summary, language]. */
    List<Object> exerciseRows(int wordId) {
        List<Exercise> list = exercises(wordId);
        if (list == null) {
            return null;
        }
        List<Object> rows = new ArrayList<>();
        for (Exercise e : list) {
            rows.add(Json.list((long) e.id, (long) e.type, "", e.text, String.join("\r\n", e.options),
                    String.join("\r\n", e.notes), e.type == 4 ? String.valueOf(e.answer) : "", e.audio, exerciseBase(), "", ""));
        }
        return rows;
    }

    /** Legacy api/getwords: Document objects (field names of app.model.Document) for the given ids. */
    List<Object> legacyDocuments(String[] ids) {
        List<Object> docs = new ArrayList<>();
        for (String raw : ids) {
            int id;
            try {
                id = Integer.parseInt(raw.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            Map<String, Object> sym = symbol(id);
            if (sym != null) {
                docs.add(symbolDocument(sym));
                continue;
            }
            Map<String, Object> owner = symbol(id / 10);
            int k = id % 10;
            if (owner != null && k >= 1 && k <= words(owner).size()) {
                String w = words(owner).get(k - 1);
                String ipa = str(owner, "symbol").replace("/", "");
                docs.add(Json.obj("footer", String.valueOf(id), "author", plain(w),
                        "keywords", marked(w) + "#/@" + ipa + "$/#" + plain(w),
                        "body", fileName(w) + ".mp3", "comment", audioBase(),
                        "title", fileName(w) + "_s.mp3", "path", audioBase()));
            }
        }
        return docs;
    }

    private Map<String, Object> symbolDocument(Map<String, Object> sym) {
        int id = num(sym, "id");
        String f = symbolFile(sym);
        List<String> tips = new ArrayList<>();
        for (Object t : list(sym.get("tips"))) {
            tips.add(String.valueOf(t));
        }
        List<Object> lines = new ArrayList<>();
        for (String w : words(sym)) {
            lines.add(Json.obj("value", plain(w), "key", plain(w) + " " + str(sym, "symbol") + "^" + plain(w),
                    "unit", fileName(w) + ".mp3", "hint", audioBase()));
        }
        List<Object> sections = new ArrayList<>();
        for (Exercise e : exercises(id)) {
            String marker = e.type == 8 ? "1" : e.type == 17 ? "3" : "4";
            String text = e.type == 4 ? e.question + "^" + String.join("#", e.notes) : e.text;
            sections.add(Json.obj("text", text, "anchor", String.join("\r\n", e.options),
                    "tooltip", String.join("\r\n", e.notes), "heading", String.valueOf(e.answer),
                    "style", e.audio, "name", exerciseBase(), "marker", marker, "visible", Boolean.FALSE));
        }
        return Json.obj("footer", String.valueOf(id), "author", str(sym, "symbol"),
                "note", String.join("#", tips), "keywords", "",
                "body", f + ".mp3", "comment", audioBase(), "title", f + "_g.mp3", "path", audioBase(),
                "revision", f + ".mp4", "encoding", videoBase(), "summary", "read_" + id + ".mp4",
                "language", videoBase(), "created", String.valueOf(id), "lines", lines, "sections", sections);
    }
}
