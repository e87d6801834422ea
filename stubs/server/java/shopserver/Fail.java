package shopserver;

/**
 * A refused request: the reply carries result false, the error code and a message for the user.
 */
class Fail extends RuntimeException {
    final String code;

    Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
