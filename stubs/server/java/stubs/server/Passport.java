/*
 * Stand-in for the passport sign-in service: it keeps accounts, their login keys and tokens in
 * memory and answers the passport endpoints from them. It is not the real service.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Passport {
    /** Account states as the app reads them: 0 set password, 1 student info, 2 login page, 3 logged in. */
    public static final class Account {
        public final String username;
        /** The bound phone number; the username until it is changed. */
        public String phone;
        public String password;
        public int state = 3;
        public String token;
        public String mail;
        /** The last code sent to this account's mail. */
        public String mailCode;
        public final JSONObject student = new JSONObject();

        Account(String username, String password) {
            this.username = username;
            this.phone = username;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Step keys k, each naming the account whose step it allows. */
    private final Map<String, Account> keys = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone number, registered or not. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final JSONArray countries = new JSONArray();
    public final JSONArray servicePhones = new JSONArray();
    private final JSONArray grades = new JSONArray();
    private final JSONArray cities = new JSONArray();
    private final Random random = new Random();

    Passport() {
        addCountry("CN", "中国", "86", 11, true);
        addCountry("HK", "中国香港", "852", 8, false);
        servicePhones.add("4000000000");
        String[] gradeNames = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
        for (int i = 0; i < gradeNames.length; i++) {
            JSONObject grade = new JSONObject();
            grade.put("grade_id", i + 1);
            grade.put("grade_name", gradeNames[i]);
            grades.add(grade);
        }
        cities.add(region("华北", province("北京", "北京"), province("天津"), province("河北", "石家庄", "保定")));
        cities.add(region("东北"));
        cities.add(region("华东", province("上海", "上海")));
    }

    private void addCountry(String iso, String name, String phoneCode, int phoneLength, boolean isDefault) {
        JSONObject country = new JSONObject();
        country.put("iso", iso);
        country.put("name_zh", name);
        country.put("phone_code", phoneCode);
        country.put("phone_len", phoneLength);
        country.put("is_default", isDefault ? 1 : 0);
        countries.add(country);
    }

    private static JSONObject region(String name, JSONObject... provinces) {
        JSONObject region = new JSONObject();
        region.put("name", name);
        JSONArray list = new JSONArray();
        for (JSONObject province : provinces) {
            list.add(province);
        }
        region.put("list", list);
        return region;
    }

    private static JSONObject province(String name, String... cityNames) {
        JSONObject province = new JSONObject();
        province.put("province_name", name);
        JSONArray list = new JSONArray();
        for (String cityName : cityNames) {
            JSONObject city = new JSONObject();
            city.put("city_name", cityName);
            list.add(city);
        }
        province.put("city_list", list);
        return province;
    }

    public Account addAccount(String username, String password) {
        Account account = new Account(username, password);
        accounts.put(username, account);
        return account;
    }

    private JSONObject newKey(Account account) {
        String k = UUID.randomUUID().toString();
        keys.put(k, account);
        JSONObject data = new JSONObject();
        data.put("k", k);
        return data;
    }

    private Account byKey(StandInServer.Request request) throws StandInServer.ApiError {
        Account account = keys.get(String.valueOf(request.params.get("k")));
        if (account == null) {
            throw new StandInServer.ApiError(10003, "验证已失效，请重新验证");
        }
        return account;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The account whose bound phone is the request's mobile. */
    private Account byPhone(StandInServer.Request request) throws StandInServer.ApiError {
        for (Account account : accounts.values()) {
            if (account.phone.equals(request.params.get("mobile"))) {
                return account;
            }
        }
        throw new StandInServer.ApiError(10006, "该手机号未注册");
    }

    /** Refuses a number that is not all digits of its country's length (the default country when none is named). */
    private void checkNumber(StandInServer.Request request) throws StandInServer.ApiError {
        String code = request.params.get("country_code");
        for (int i = 0; i < countries.size(); i++) {
            JSONObject country = countries.getJSONObject(i);
            if ((code == null ? country.getIntValue("is_default") == 1 : code.equals(country.getString("phone_code")))
                    && String.valueOf(request.params.get("mobile")).matches("\\d{" + country.getIntValue("phone_len") + "}")) {
                return;
            }
        }
        throw new StandInServer.ApiError(10009, "请输入正确的手机号");
    }

    private static JSONObject updateStudent(Account account, StandInServer.Request request) {
        account.student.put("name", request.params.get("name"));
        account.student.put("grade_id", request.params.get("grade_id"));
        account.student.put("city", request.params.get("city"));
        return new JSONObject();
    }

    /** The account whose token the request carries, or null. */
    private Account tokenHolder(StandInServer.Request request) {
        String authorization = request.header("Authorization");
        for (Account account : accounts.values()) {
            if (account.token != null && ("Bearer " + account.token).equals(authorization)) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(StandInServer.Request request) throws StandInServer.ApiError {
        Account account = tokenHolder(request);
        if (account == null) {
            throw new StandInServer.ApiError(10004, "请先登录");
        }
        return account;
    }

    /** Refuses a request whose code is not the one last sent. */
    private static void checkCode(String sent, StandInServer.Request request) throws StandInServer.ApiError {
        if (sent == null || !sent.equals(request.params.get("code"))) {
            throw new StandInServer.ApiError(10005, "验证码错误");
        }
    }

    /** A login's answer: the account's state, a step key and a new token. */
    private JSONObject loggedIn(Account account) {
        account.token = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        data.put("account_state", account.state);
        data.put("k", newKey(account).get("k"));
        data.put("token", account.token);
        data.put("student_info", account.student);
        return data;
    }

    /** Moves the step key's account to the phone number the request's code was sent to. */
    private JSONObject movePhone(StandInServer.Request request) throws StandInServer.ApiError {
        Account account = byKey(request);
        checkSentCode(String.valueOf(request.params.get("mobile")), request);
        account.phone = request.params.get("mobile");
        return new JSONObject();
    }

    /** Refuses a request whose code is not the one last sent to the phone; a right code is used up. */
    private void checkSentCode(String phone, StandInServer.Request request) throws StandInServer.ApiError {
        checkCode(sentCodes.get(phone), request);
        sentCodes.remove(phone);
    }

    void register(StandInServer server) {
        server.route("GET", "/app/users/sms/countrycode", request -> {
            JSONObject data = new JSONObject();
            data.put("list", countries);
            return data;
        });
        server.route("POST", "/app/users/login/account", request -> {
            String username = String.valueOf(request.params.get("username"));
            String password = request.params.get("password");
            Account account;
            if ("".equals(password)) {
                // An empty password logs in with the step key k instead, when the key is the named
                // account's (by its name or phone; an empty name names none).
                account = keys.get(String.valueOf(request.params.get("k")));
                if (account != null && !username.isEmpty() && !username.equals(account.username) && !username.equals(account.phone)) {
                    account = null;
                }
            } else {
                account = accounts.get(username);
                if (account != null && !account.password.equals(password)) {
                    account = null;
                }
            }
            if (account == null) {
                throw new StandInServer.ApiError(10001, "账号或密码错误");
            }
            return loggedIn(account);
        });
        server.route("POST", "/app/users/login/quick", request -> {
            Account account = byPhone(request);
            checkSentCode(account.phone, request);
            return loggedIn(account);
        });
        server.route("POST", "/app/users/setting/verifypwd", request -> {
            Account account = byToken(request);
            if (!account.password.equals(request.params.get("password"))) {
                throw new StandInServer.ApiError(10002, "密码错误");
            }
            return newKey(account);
        });
        server.route("POST", "/app/users/setting/password", request -> {
            Account account = byKey(request);
            account.password = request.params.get("password");
            keys.values().removeIf(a -> a == account);
            return new JSONObject();
        });
        server.route("GET", "/app/customerservice/customerservice/phone", request -> {
            JSONObject data = new JSONObject();
            data.put("phone", servicePhones);
            return data;
        });
        server.route("POST", "/app/users/setting/sendsms", request -> {
            sentCodes.put(byToken(request).phone, newCode());
            return new JSONObject();
        });
        server.route("POST", "/app/users/setting/verifysms", request -> {
            Account account = byToken(request);
            checkSentCode(account.phone, request);
            return newKey(account);
        });
        server.route("POST", "/app/users/sms/send", request -> {
            checkNumber(request);
            sentCodes.put(String.valueOf(request.params.get("mobile")), newCode());
            return new JSONObject();
        });
        server.route("POST", "/app/users/sms/verify", request -> {
            Account account = byPhone(request);
            checkSentCode(account.phone, request);
            return newKey(account);
        });
        server.route("POST", "/app/users/setting/bindmobile", request -> {
            JSONObject data = movePhone(request);
            byKey(request).state = 3;
            return data;
        });
        server.route("POST", "/app/users/setting/updatetel", request -> {
            byToken(request);
            return movePhone(request);
        });
        server.route("POST", "/app/users/mail/send", request -> {
            for (Account account : accounts.values()) {
                if (account.mail != null && account.mail.equals(request.params.get("mail"))) {
                    account.mailCode = newCode();
                    return newKey(account);
                }
            }
            throw new StandInServer.ApiError(10007, "该邮箱未绑定");
        });
        server.route("GET", "/app/users/user/info", request -> {
            Account account = byToken(request);
            JSONObject parent = new JSONObject();
            parent.put("tel", account.phone);
            parent.put("userAccount", account.username);
            parent.put("mail", account.mail);
            JSONObject student = new JSONObject(account.student);
            student.put("isdefault", 1);
            JSONArray students = new JSONArray();
            students.add(student);
            JSONObject data = new JSONObject();
            data.put("parent", parent);
            data.put("students", students);
            return data;
        });
        server.route("GET", "/app/course/course/grades", request -> {
            JSONObject data = new JSONObject();
            data.put("grades_list", grades);
            return data;
        });
        server.route("GET", "/app/archives/city/list", request -> {
            JSONObject data = new JSONObject();
            data.put("city_list", cities);
            return data;
        });
        server.route("POST", "/app/users/register/checkpwd", request -> {
            String password = request.params.get("password");
            if (password == null || password.length() < 6) {
                throw new StandInServer.ApiError(10008, "密码格式不正确");
            }
            return new JSONObject();
        });
        server.route("POST", "/app/users/mail/verify", request -> {
            Account account = byKey(request);
            checkCode(account.mailCode, request);
            account.mailCode = null;
            return new JSONObject();
        });
        server.route("POST", "/app/users/register", request -> {
            Account account = byKey(request);
            account.password = request.params.get("password");
            account.student.put("name", request.params.get("name"));
            account.student.put("city", request.params.get("city"));
            account.student.put("grade_id", request.params.get("grade_id"));
            account.state = 3;
            account.token = UUID.randomUUID().toString();
            keys.values().removeIf(a -> a == account);
            JSONObject data = new JSONObject();
            data.put("token", account.token);
            data.put("register", 1);
            return data;
        });
        server.route("POST", "/app/users/student/loginperfect", request -> {
            Account account = byKey(request);
            account.state = 3;
            return updateStudent(account, request);
        });
        // The app joins this path to its host with a second slash.
        server.route("POST", "/app//users/students/update", request -> {
            return updateStudent(byToken(request), request);
        });
        server.route("POST", "/app/users/setting/logout", request -> {
            Account account = tokenHolder(request);
            if (account != null) {
                account.token = null;
            }
            return new JSONObject();
        });
    }
}
