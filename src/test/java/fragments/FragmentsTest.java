package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appodeal.ads.bidon.BidonConfig;
import com.appodeal.ads.network.httpclients.verification.SignatureVerifier;
import com.appodeal.ads.network.httpclients.verification.VerifierFactory;
import com.appodeal.ads.networking.binders.ModuleInfo;
import com.appodeal.consent.cache.IabTcfV1;
import com.appodeal.consent.cache.PrivacySource;
import com.appodeal.consent.cache.PrivacySources;
import com.appodeal.consent.logger.ConsentLogger;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import kotlinx.serialization.MissingFieldException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.FutureHandle;
import unnamed.IntSerializer;
import unnamed.ListFactory;
import unnamed.MissingFieldsHelper;

/**
 * First-commit fragments that came into the build with small mends (README: "What stays out of the
 * build"). Nothing in the app calls them; these tests act as their callers.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    @Test
    public void valueObjectsCompareByFields() {
        assertEquals(BidonConfig.of("https://a"), new BidonConfig("https://a"));
        assertNotEquals(new BidonConfig("https://a"), new BidonConfig(null));
        assertEquals(new ModuleInfo("1", "2"), new ModuleInfo("1", "2"));
        assertNotEquals(new ModuleInfo("1", "2"), new ModuleInfo("1", "3"));
    }

    @Test
    public void signatureVerifierAcceptsOnlyWithoutNonceOrWithAValidSignature() {
        SignatureVerifier verifier = VerifierFactory.create();
        assertTrue(verifier.verify("anything"));
        assertFalse(verifier.generateNonce().isEmpty());
        assertFalse(verifier.verify(""));
        assertFalse(verifier.verify("AAAA"));
    }

    @Test
    public void privacySourcesComeInTheirFixedOrder() {
        PrivacySource[] sources = PrivacySources.getSources();
        assertEquals(6, sources.length);
        assertSame(IabTcfV1.INSTANCE, sources[0]);
        assertSame(sources, PrivacySources.getSources());
    }

    @Test
    public void consentLoggerShortensLongMessages() {
        char[] longText = new char[300];
        Arrays.fill(longText, 'x');
        ConsentLogger.log(new String(longText));
        String logged = ShadowLog.getLogsForTag("ConsentManager").get(0).msg;
        assertTrue(logged.startsWith("x".repeat(100) + "..." + "x".repeat(20) + ", thread "));
    }

    @Test
    public void futureHandleCancelsAndListFactoryKeepsOrder() {
        CompletableFuture<Object> future = new CompletableFuture<>();
        new FutureHandle(future).dispose();
        assertTrue(future.isCancelled());
        assertEquals(Arrays.asList("a", "b", "c", "d"), ListFactory.listOf("a", "b", "c", "d"));
    }

    @Test
    public void serializationHelpersNameTheirFields() {
        assertEquals("kotlin.Int", IntSerializer.INSTANCE.getDescriptor().getSerialName());
        MissingFieldException e = org.junit.Assert.assertThrows(MissingFieldException.class, () ->
                MissingFieldsHelper.throwMissingFields(0b011, 0b111,
                        new kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("Point", null, 3) {{
                            addElement("x", false); addElement("y", false); addElement("z", false);
                        }}));
        assertEquals(Arrays.asList("z"), e.getMissingFields());
    }
}
