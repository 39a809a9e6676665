/*
 * Looks up the charging benchmark for one device fingerprint with an HTTP GET and parses the
 * reply. It runs as a coroutine block: invoke builds a fresh instance through create and runs
 * invokeSuspend, which completes in one pass with no suspension point. The body is read as UTF-8
 * only on status 200 and passed to ChargingBenchmarkParser.parseChargingBenchmark; the raw text
 * and the parsed value are returned together as a BenchmarkResult. Every failure path, whether a
 * non-200 code, a body without a benchmark, a parse error or an I/O exception, returns null, with
 * logs under "ChargingBenchmarkApi".
 */
package com.prilanix.batterymeter.utils.battery;

import android.util.Log;

import com.prilanix.batterymeter.utils.ApiKeyProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import com.prilanix.batterymeter.utils.ApiBaseUrl;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.prilanix.batterymeter.utils.battery.ChargingStatsRepository$fetchStats$2$result$1",
        f = "ChargingStatsRepository.kt",
        l = {},
        m = "invokeSuspend",
        v = 2)
public final class FetchBenchmarkLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super ChargingBenchmarkParser.BenchmarkResult>, Object> {

    public final String fingerprint;

    public FetchBenchmarkLambda(String fingerprint, Continuation<? super ChargingBenchmarkParser.BenchmarkResult> continuation) {
        super(2, (Continuation) continuation);
        this.fingerprint = fingerprint;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Ignores the scope value and binds a new instance with the same fingerprint to the given
        // continuation, so each invocation starts from a clean state.
        return new FetchBenchmarkLambda(fingerprint, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super ChargingBenchmarkParser.BenchmarkResult> p2) {
        return ((FetchBenchmarkLambda) create(scope, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $emptyResult) {
        // Rethrows if the coroutine was resumed with a failure; on a normal start the value is
        // Unit.INSTANCE and execution continues.
        ResultKt.throwOnFailure($emptyResult);

        String fingerprint = this.fingerprint;
        Log.d("ChargingBenchmarkApi", "Fetching benchmark for: ".concat(fingerprint));

        try {
            URL url = new URL(ApiBaseUrl.of("https://api.chargestats.example/api/v1/charging-benchmark/").concat(fingerprint));
            Log.d("ChargingBenchmarkApi", "GET " + url);

            URLConnection connection = url.openConnection();
            HttpURLConnection conn = (HttpURLConnection) connection;
            conn.setRequestMethod("GET");
            // Connect and read each time out after 15000 ms; the resulting exception reaches the
            // catch below and the method returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("X-API-Key", ApiKeyProvider.INSTANCE.getApiKey());

            int responseCode = conn.getResponseCode();
            Log.d("ChargingBenchmarkApi", "Response code: " + responseCode);

            // Any status other than 200, for example 204 or 404, ends the lookup before the body
            // is read.
            if (responseCode != 200) {
                Log.w("ChargingBenchmarkApi", "Lookup failed with code: " + responseCode);
                return null;
            }

            // The raw body is returned together with the parsed benchmark.
            InputStream inputStream = conn.getInputStream();
            Charset charset = Charsets.UTF_8;
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, charset), 8192);
            String responseBody;
            // If reading fails, closeFinally closes the reader and attaches any close error to the
            // read error, which then propagates to the outer catch; on success the reader is
            // closed explicitly just below.
            try {
                responseBody = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(bufferedReader, readError);
                throw readError;
            }
            bufferedReader.close();

            Log.d("ChargingBenchmarkApi", "Response: " + responseBody);

            ChargingBenchmarkParser.ChargingBenchmark benchmark =
                    ChargingBenchmarkParser.parseChargingBenchmark(responseBody);
            // parseChargingBenchmark returns null for both "found": false and malformed bodies, so
            // neither produces a BenchmarkResult.
            if (benchmark == null) return null;

            return new ChargingBenchmarkParser.BenchmarkResult(responseBody, benchmark);

        } catch (Exception e) {
            Log.e("ChargingBenchmarkApi", "Lookup error: " + e.getMessage(), e);
        }

        // Reached only after an exception has been caught and logged.
        return null;
    }
}
