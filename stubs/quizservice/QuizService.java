// Stand-in for the app's quiz web service, which can't be had: a small SOAP 1.1 service on this
// machine that works on its own data file (data.json: categories, sub-categories, years, questions
// with their correct answers; images/: the category pictures) and keeps users and tests in memory.
// Settings: the port it is started on (quiz.service.port, else a free one) and quiz.service.minAppVersion (3). The ForgotPassword code
// goes to this service's log in place of an SMS.
package quizservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import transport.HttpTransport;

public final class QuizService {
    public static final Logger LOG = Logger.getLogger("QuizService");

    static final class User {
        int id, type;
        String token, phone = "", eMail = "", nameSurname = "", pwd = "", code;
    }

    static final class Answer {
        int uqId, userAnswer;
        JSONObject question;
    }

    static final class UserTest {
        int id, userId;
        long start, end;
        final List<Answer> answers = new ArrayList<>();
    }

    public final HttpServer server;
    public int minAppVersion = Integer.getInteger("quiz.service.minAppVersion", 3);
    final JSONObject data;
    final List<User> users = new ArrayList<>();
    final List<UserTest> tests = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int lastId;

    public QuizService(int port) throws IOException, JSONException {
        try (InputStream in = QuizService.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's HttpTransport as quiz.service.url. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/QuizWs.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        String type = "text/xml; charset=utf-8";
        if (exchange.getRequestMethod().equals("GET")) {
            String path = exchange.getRequestURI().getPath();
            try (InputStream in = path.startsWith("/quizservice/images/")
                    ? QuizService.class.getClassLoader().getResourceAsStream(path.substring(1)) : null) {
                if (in == null) {
                    status = 404;
                    reply = new byte[0];
                } else {
                    reply = in.readAllBytes();
                    type = "image/png";
                }
            }
        } else {
            String name = "", namespace = "";
            try {
                Element body = (Element) parse(exchange.getRequestBody()).getElementsByTagNameNS(HttpTransport.SOAP_NS, "Body").item(0);
                Element method = HttpTransport.firstElement(body);
                name = method.getLocalName();
                namespace = method.getNamespaceURI();
                Map<String, String> params = new HashMap<>();
                for (Node node = method.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        params.put(node.getLocalName(), node.getTextContent());
                    }
                }
                String result;
                synchronized (this) {
                    result = operation(name, params);
                }
                reply = envelope("<" + name + "Response xmlns=\"" + HttpTransport.escape(namespace) + "\"><" + name + "Result>"
                        + HttpTransport.escape(result) + "</" + name + "Result></" + name + "Response>");
            } catch (Exception e) {
                status = 500;
                reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                        + HttpTransport.escape(name + ": " + e.getMessage()) + "</faultstring></soap:Fault>");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static org.w3c.dom.Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    public static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + HttpTransport.SOAP_NS
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    String operation(String name, Map<String, String> p) throws JSONException {
        User user = find(p.get("token"));
        switch (name) {
            case "CategoriesSubCategoriesCategoryYears":
                JSONObject lists = new JSONObject()
                        .put("categories", withImages(data.getJSONArray("categories"), "categoryImage").toString())
                        .put("subCategories", withImages(data.getJSONArray("subCategories"), "scImage").toString())
                        .put("categoryYears", data.getJSONArray("categoryYears").toString());
                return new JSONArray().put(lists).toString();
            case "AutomaticLoginOrSignUpForNonUsers":
                if (Integer.parseInt(p.get("appVersion")) < minAppVersion) {
                    return "Uygulamanın yeni bir sürümü var. Devam etmek için lütfen güncelleme yapın.";
                }
                return userJson(user != null ? user : newUser(1));
            case "Login":
                for (User u : users) {
                    if (u.type == 2 && u.phone.equals(p.get("phone")) && u.pwd.equals(p.get("pwd"))) {
                        return userJson(u);
                    }
                }
                return "Telefon numarası veya şifre hatalı.";
            case "SignUp":
                if (byPhone(p.get("phone")) != null) {
                    return "Bu telefon numarası ile daha önce üye olunmuş.";
                }
                User u = newUser(2);
                u.phone = p.get("phone");
                u.eMail = p.get("eMail");
                u.nameSurname = p.get("nameSurname");
                u.pwd = p.get("pwd");
                return userJson(u);
            case "ForgotPassword":
                u = byPhone(p.get("phone"));
                if (u == null || !u.eMail.equals(p.get("eMail"))) {
                    return "Bu telefon numarası ve e-posta adresi ile kayıtlı bir üye bulunamadı.";
                }
                u.code = String.format("%06d", random.nextInt(1000000));
                LOG.info("SMS to " + u.phone + ": şifre yenileme kodunuz " + u.code);
                return "CodeSent";
            case "ResetPassword":
                u = byPhone(p.get("phone"));
                if (u == null || u.code == null || !u.code.equals(p.get("code")) || !u.eMail.equals(p.get("eMail"))) {
                    return "Kod hatalı.";
                }
                u.pwd = p.get("newPwd");
                u.code = null;
                return "Updated";
            case "DeleteAccount":
                if (user == null || user.id != Integer.parseInt(p.get("userId"))) {
                    return "Hesap bulunamadı.";
                }
                users.remove(user);
                tests.removeIf(t -> t.userId == user.id);
                return "Deleted";
            case "UserActiveTestControl":
                UserTest open = openTest(user);
                return String.valueOf(open == null ? 0 : open.id);
            case "CreateNewTest":
                UserTest test = new UserTest();
                test.id = ++lastId;
                test.userId = check(user).id;
                test.start = System.currentTimeMillis();
                List<JSONObject> pool = new ArrayList<>();
                JSONArray questions = data.getJSONArray("questions");
                int year = Integer.parseInt(p.get("categoryYears"));
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    if (q.getInt("subCategoryId") == Integer.parseInt(p.get("subCategoryId")) && (year == 0 || q.getInt("yearId") == year)) {
                        pool.add(q);
                    }
                }
                int count = Integer.parseInt(p.get("questionCount"));
                if (count > 0) {
                    Collections.shuffle(pool, random);
                    pool = pool.subList(0, Math.min(count, pool.size()));
                }
                for (JSONObject q : pool) {
                    Answer answer = new Answer();
                    answer.uqId = ++lastId;
                    answer.question = q;
                    test.answers.add(answer);
                }
                tests.add(test);
                return testJson(test);
            case "FetchExistingTest":
                int utId = Integer.parseInt(p.get("utId"));
                return testJson(utId == 0 ? openTest(check(user)) : test(user, utId));
            case "UpdateUserQuestion":
                test = test(user, Integer.parseInt(p.get("utId")));
                for (Answer answer : test.answers) {
                    if (answer.uqId == Integer.parseInt(p.get("uqId"))) {
                        answer.userAnswer = Integer.parseInt(p.get("userAnswer"));
                        return "Success";
                    }
                }
                return "Soru bu testte bulunamadı.";
            case "FinishTest":
                test = test(user, Integer.parseInt(p.get("utId")));
                if (test.end == 0) {
                    test.end = System.currentTimeMillis();
                }
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                long seconds = (test.end - test.start) / 1000;
                JSONObject info = new JSONObject().put("startingDate", format.format(new Date(test.start)))
                        .put("endingDate", format.format(new Date(test.end)))
                        .put("dateDifference", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                int[] counts = counts(List.of(test), -1, -1);
                JSONObject statistics = new JSONObject().put("correctAnswerCount", counts[1])
                        .put("emptyAnswerCount", counts[2]).put("wrongAnswerCount", counts[3]);
                return new JSONArray().put(new JSONObject().put("info", new JSONArray().put(info).toString())
                        .put("statistics", new JSONArray().put(statistics).toString())).toString();
            case "ReportQuestion":
                check(user);
                LOG.info("Question " + p.get("questionId") + " reported");
                return "Bildiriminiz alındı. Soruyu en kısa sürede inceleyeceğiz.";
            case "FetchQuestions":
                JSONArray all = new JSONArray();
                questions = data.getJSONArray("questions");
                for (int i = 0; i < questions.length(); i++) {
                    all.put(new JSONObject().put("questionId", questions.getJSONObject(i).getInt("questionId"))
                            .put("questionText", questions.getJSONObject(i).getString("questionText")));
                }
                return all.toString();
            case "Profile":
                check(user);
                JSONObject userInfo = new JSONObject().put("nameSurname", user.nameSurname).put("phone", user.phone)
                        .put("eMail", user.eMail);
                return new JSONArray().put(new JSONObject().put("userInfo", new JSONArray().put(userInfo).toString())
                        .put("statistics", statistics(user, "categories", "categoryId", "categoryName", "categoryImage", -1).toString())).toString();
            case "SubCategoryStatistics":
                return statistics(check(user), "subCategories", "scId", "scName", "scImage",
                        Integer.parseInt(p.get("categoryId"))).toString();
            default:
                throw new IllegalArgumentException("unknown operation");
        }
    }

    User find(String token) {
        for (User u : users) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) {
            if (u.type == 2 && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    static User check(User user) {
        if (user == null) {
            throw new IllegalArgumentException("unknown token");
        }
        return user;
    }

    User newUser(int type) {
        User u = new User();
        u.id = ++lastId;
        u.type = type;
        u.token = UUID.randomUUID().toString();
        users.add(u);
        return u;
    }

    static String userJson(User u) throws JSONException {
        return new JSONArray().put(new JSONObject().put("userId", u.id).put("userType", u.type).put("userToken", u.token)).toString();
    }

    UserTest openTest(User user) {
        for (UserTest t : tests) {
            if (user != null && t.userId == user.id && t.end == 0) {
                return t;
            }
        }
        return null;
    }

    UserTest test(User user, int utId) {
        for (UserTest t : tests) {
            if (t.id == utId && t.userId == check(user).id) {
                return t;
            }
        }
        throw new IllegalArgumentException("unknown test " + utId);
    }

    static String testJson(UserTest test) throws JSONException {
        JSONArray array = new JSONArray();
        for (Answer a : test.answers) {
            array.put(new JSONObject().put("questionId", a.question.getInt("questionId"))
                    .put("questionText", a.question.getString("questionText"))
                    .put("questionCorrectAnswer", a.question.getInt("questionCorrectAnswer"))
                    .put("questionUTId", test.id).put("uqId", a.uqId).put("uqUserAnswer", a.userAnswer)
                    .put("uqUserAnswerCorrection", a.userAnswer == 0 ? 0 : a.userAnswer == a.question.getInt("questionCorrectAnswer") ? 1 : 2));
        }
        return array.toString();
    }

    JSONArray withImages(JSONArray list, String imageKey) throws JSONException {
        JSONArray copy = new JSONArray(list.toString());
        for (int i = 0; i < copy.length(); i++) {
            copy.getJSONObject(i).put(imageKey, url().replace("QuizWs.asmx", "quizservice/") + copy.getJSONObject(i).getString(imageKey));
        }
        return copy;
    }

    /** Total, correct, empty and wrong answers of the tests for a category, a sub-category, or all (-1, -1). */
    int[] counts(List<UserTest> of, int categoryId, int subCategoryId) throws JSONException {
        int[] counts = new int[4];
        JSONArray subs = data.getJSONArray("subCategories");
        for (UserTest t : of) {
            for (Answer a : t.answers) {
                int sc = a.question.getInt("subCategoryId");
                int parent = 0;
                for (int i = 0; i < subs.length(); i++) {
                    if (subs.getJSONObject(i).getInt("scId") == sc) {
                        parent = subs.getJSONObject(i).getInt("scParentId");
                    }
                }
                if ((categoryId == -1 || parent == categoryId) && (subCategoryId == -1 || sc == subCategoryId)) {
                    counts[0]++;
                    counts[a.userAnswer == 0 ? 2 : a.userAnswer == a.question.getInt("questionCorrectAnswer") ? 1 : 3]++;
                }
            }
        }
        return counts;
    }

    /** One row a category, or a row a sub-category of parentId, from the user's finished tests. */
    JSONArray statistics(User user, String list, String idKey, String nameKey, String imageKey, int parentId) throws JSONException {
        List<UserTest> finished = new ArrayList<>();
        for (UserTest t : tests) {
            if (t.userId == user.id && t.end != 0) {
                finished.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        JSONArray items = withImages(data.getJSONArray(list), imageKey);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (parentId != -1 && item.getInt("scParentId") != parentId) {
                continue;
            }
            int[] c = parentId == -1 ? counts(finished, item.getInt(idKey), -1) : counts(finished, -1, item.getInt(idKey));
            rows.put(new JSONObject().put("categoryId", item.getInt(idKey)).put("categoryName", item.getString(nameKey))
                    .put("categoryImage", item.getString(imageKey))
                    .put("successRate", (c[0] == 0 ? 0 : Math.round(100.0 * c[1] / c[0])) + "%")
                    .put("totalAnswerCount", c[0]).put("correctAnswerCount", c[1])
                    .put("emptyAnswerCount", c[2]).put("wrongAnswerCount", c[3]));
        }
        return rows;
    }
}
