// Backend stand-in (for the app's backend): a refused request, answered as {"code":code,"msg":msg}.
package backend;

final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    static ApiError of(String msg) {
        return new ApiError(0, msg);
    }
}
