/*
 * Keeps one process-wide handler, which initialize creates with kind 12. authHelper starts null
 * and is assigned later.
 */
package phonelogin;

/**
 * The carrier one-tap login (Aliyun number auth): VPNProvider creates it at start-up and, once
 * privacy is agreed, hands it the SDK helper (authHelper, a PhoneNumberAuthHelper) whose token
 * listener preloads the login page.
 */
public final class PhoneLoginHandler {
    public static PhoneLoginHandler instance;
    public final int kind;
    public Object authHelper;

    public PhoneLoginHandler(int kind) {
        this.kind = kind;
    }

    public static void initialize() {
        // Repeated calls keep the first instance, so initialize may safely run more than once.
        if (instance == null) {
            instance = new PhoneLoginHandler(12);
        }
    }
}
