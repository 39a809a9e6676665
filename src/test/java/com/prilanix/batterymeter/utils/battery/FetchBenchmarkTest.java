/*
 * Robolectric test that the charging benchmark round-trips through the local test server. That
 * server is started once for the class, with 20 reports per level. fetch runs FetchBenchmarkLambda
 * inside runBlocking, so each call finishes before the assertions. Sessions are posted with
 * plugged_type 1 and 4, which match BatteryManager's AC and wireless constants, and the test
 * checks that each lands in its own charger group.
 */
package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import replacement.ReplacementApiServer;

/** The benchmark the server computes from stored sessions is fetched and parsed. */
@RunWith(RobolectricTestRunner.class)
public class FetchBenchmarkTest {
    static ReplacementApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = ApiServerSupport.start(20);
    }

    @AfterClass
    public static void stop() {
        ApiServerSupport.stop(server);
    }

    static ChargingBenchmarkParser.BenchmarkResult fetch(String fp) throws InterruptedException {
        // runBlocking holds the test thread until the coroutine returns its result, which may be
        // null.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new FetchBenchmarkLambda(fp, null));
    }

    @Test
    public void benchmarkFetchedAndParsed() throws Exception {
        // Before any session exists for "dev_x_35", the fetch yields null rather than an empty
        // benchmark.
        assertNull(fetch("dev_x_35"));
        ApiServerSupport.post(server, "/api/v1/charging-session",
                "{\"fingerprint\":\"dev_x_35\",\"plugged_type\":1,\"levels\":{\"50\":{\"max_watts\":18.0,\"avg_watts\":15.0}}}");
        ApiServerSupport.post(server, "/api/v1/charging-session",
                "{\"fingerprint\":\"dev_x_35\",\"plugged_type\":4,\"levels\":{\"50\":{\"max_watts\":9.0,\"avg_watts\":7.0}}}");

        ChargingBenchmarkParser.ChargingBenchmark bench = fetch("dev_x_35").benchmark;
        assertEquals("dev_x_35", bench.fingerprint);
        // With a single AC report of max 18 W, the 95th-percentile figure is that same 18 W.
        assertEquals(18.0f, bench.acCharger.p95Watts, 0.01f);
        assertEquals(1, bench.acCharger.reportCount);
        // The wireless group keeps the average per level bucket, here 7 W for bucket "50".
        assertEquals(7.0f, bench.wirelessCharger.avgWattsPerBucket.get("50"), 0.01f);
    }
}
