/*
 * Groups string keys, such as "agreement" and "privacyProtocol", under AgreementKeys, while
 * EmptyKeys declares none.
 */
package uniform.custom.constant;

public interface AgreementConstants {
    interface EmptyKeys {


    }
    interface AgreementKeys {
        String study = "study";
        String courseSelect = "courseSelect";
        String agreement = "agreement";
        String privacyProtocol = "privacyProtocol";
        String agreementContent = "agreementContent";
        String chatRoom = "chatRoom";
    }
}
