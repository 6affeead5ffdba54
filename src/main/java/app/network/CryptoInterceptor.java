/*
 * Encrypts request bodies and decrypts status-200 response bodies with Secure, but only for
 * requests whose EncryptTag has encrypt set; any other request proceeds unchanged. Each body is
 * buffered fully in memory and swapped into a rebuilt request or response. Crypto failures become
 * IOException with the cause kept, and sneakyThrow rethrows any caught throwable unchanged because
 * intercept declares no checked exceptions.
 */
package app.network;

import okio.BufferedSource;
import okio.Buffer;

import com.calvenia.core.Secure;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.RealInterceptorChain;

public final class CryptoInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) {
        try {
            Request request = chain.request();
            EncryptTag tag = (EncryptTag) request.tag(EncryptTag.class);
            if (tag != null && tag.encrypt) {

                // 加密请求体
                RequestBody body = request.body();
                // A length of -1 (unknown size) still enters this branch; only a body that reports
                // zero length is left alone.
                if (body != null && body.contentLength() != 0L) {
                    try {
                        Buffer sink = new Buffer();
                        body.writeTo(sink);
                        byte[] plain = sink.readByteArray();
                        // An empty buffered body is sent as it is, though the request is still
                        // rebuilt below.
                        if (plain.length != 0) {
                            byte[] cipher = Secure.encryptBytes(plain);
                            RequestBody.Companion.getClass();
                            int length = cipher.length;
                            long total = cipher.length;
                            long offset = 0;
                            long count = length;
                            byte[] emptyByteArray = Util.EMPTY_BYTE_ARRAY;
                            if ((offset | count) < 0L || offset > total || total - offset < count) {
                                throw new ArrayIndexOutOfBoundsException();
                            }
                            // The new body carries the cipher bytes with a null media type and a
                            // length equal to the cipher length.
                            body = RequestBody.create(cipher, null, 0, length);
                        }
                    } catch (Exception e) {
                        throw new IOException("Http request encrypt body exception", e);
                    }
                    Request.Builder builder = request.newBuilder();
                    // method keeps the original HTTP verb and replaces only the body.
                    builder.method(request.method(), body);
                    request = builder.build();
                }

                // 解密响应体
                Response response = chain.proceed(request);
                // Only status 200 is decrypted; other codes, including other 2xx codes, pass
                // through as received.
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null && responseBody.contentLength() != 0L) {
                        ResponseBody plainBody;
                        try {
                            plainBody = decryptBody(responseBody);
                            response.close();
                        } catch (Exception e) {
                            throw new IOException("Http response decrypt body exception", e);
                        }
                        Response.Builder builder = response.newBuilder();
                        builder.body(plainBody);
                        response = builder.build();
                    }
                }
                return response;
            }

            return chain.proceed(request);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the whole body, closing its source on both success and failure, and checks a known
     * Content-Length against the bytes read. It then returns an in-memory body of the decrypted
     * bytes with no media type. For example, 48 declared and 48 read decrypts, 48 declared and 40
     * read throws IOException, and -1 skips the check.
     */
    public static ResponseBody decryptBody(ResponseBody body) throws Secure.CryptoException, IOException {

        final long contentLength = body.contentLength();
        // A longer body cannot fit in one byte array, so it is refused before any read.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }

        BufferedSource source = body.source();
        byte[] bytes;
        try {
            bytes = source.readByteArray();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // closeFinally closes the source while keeping e as the thrown exception, and
                // attaches any close failure to it as suppressed.
                kotlin.io.CloseableKt.closeFinally(source, e);
            }
        }

        kotlin.io.CloseableKt.closeFinally(source, null);
        byte[] buffer = bytes;
        int bytesReadLength = buffer.length;

        if (contentLength != -1L && contentLength != bytesReadLength) {
            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + bytesReadLength + ") disagree");
        } else if (buffer.length == 0) {
            // An empty body is returned as the original object, without calling decryptBytes.
            return body;
        } else {
            byte[] decrypted = Secure.decryptBytes(buffer);
            ResponseBody.Companion.getClass();
            Buffer decryptedSource = new Buffer();
            decryptedSource.write(decrypted, 0, decrypted.length);
            return ResponseBody.create(decryptedSource, null, (long) decrypted.length);
        }
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
