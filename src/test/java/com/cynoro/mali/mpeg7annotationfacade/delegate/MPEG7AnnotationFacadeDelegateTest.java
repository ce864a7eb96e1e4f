package com.cynoro.mali.mpeg7annotationfacade.delegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import maui.MauiServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each call of the factory's delegate, through its DAOs and HTTP to the annotation server's
 * stand-in, which serves stubs/maui/content on a free loopback port.
 */
class MPEG7AnnotationFacadeDelegateTest {

    private static MauiServer server;
    private static MPEG7AnnotationFacadeDelegate delegate;

    @BeforeAll
    static void startStandIn() throws IOException {
        // Port 0 lets the system pick a free port; getPort gives the real one, which the state
        // below needs.
        server = new MauiServer(Paths.get("stubs/maui/content"), 0);
        delegate = MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                new MPEG7AnnotationFacadeState("localhost", server.getPort()));
    }

    @AfterAll
    static void stopStandIn() throws IOException {
        server.close();
    }

    @Test
    void findMAUIAssetsGivesTheAssetsThatHoldTheKeywords() throws Exception {
        assertEquals(List.of("conf03", "news01"), delegate.findMAUIAssets("Interview").stream()
                .map(MAUIAsset::getAssetId).collect(Collectors.toList()));
        // No file holds the word, so the reply has no Asset element and the result is empty.
        assertTrue(delegate.findMAUIAssets("volcano").isEmpty());
    }

    @Test
    void findAnnotationsReadsTheAssetsDescription() throws Exception {
        MPEG7Annotation annotation = delegate.findAnnotations("news01");
        assertEquals("news01", annotation.getId());
        assertEquals("http://localhost/media/news01.mpg", annotation.getMediaURI());

        // Copied into a list so the segments can be read by position, in the order the test
        // expects from the document.
        List<VideoSegment> segments = new ArrayList<>(annotation.getTemporalDecomposition().getVideoSegments());
        assertEquals(2, segments.size());
        VideoSegment headlines = segments.get(0);
        assertEquals("news01_s1", headlines.getSegmentId());
        assertEquals("Headlines", headlines.getSegmentName());
        // Times are in milliseconds: 5000 is 5 s and 10500 is 10.5 s.
        assertEquals(5000, headlines.getMediaTimePoint());
        assertEquals(10500, headlines.getMediaDuration());
        VideoSegment interview = segments.get(1);
        assertEquals("Election interview", interview.getSegmentName());
        assertEquals(62500, interview.getMediaTimePoint());
        assertEquals(120000, interview.getMediaDuration());
        // A duration with a day part: P1DT0H0M30S0N25F
        List<VideoSegment> harbour = new ArrayList<>(
                delegate.findAnnotations("harbour02").getTemporalDecomposition().getVideoSegments());
        // One day is 86400000 ms, plus 30 s is 30000, giving 86430000; the 0N25F part adds nothing
        // because its count is 0.
        assertEquals(86430000, harbour.get(2).getMediaDuration());
        // A time point without a fraction, and durations that end with hours, minutes or seconds
        List<VideoSegment> conf = new ArrayList<>(
                delegate.findAnnotations("conf03").getTemporalDecomposition().getVideoSegments());
        // 2100000 ms is 35 minutes, read from a time point with no fraction part.
        assertEquals(2100000, conf.get(2).getMediaTimePoint());
        // 3600000 is one hour, 900000 is 15 minutes and 45000 is 45 seconds, one duration ending
        // in each unit.
        assertEquals(List.of(3600000L, 900000L, 45000L), conf.subList(2, 5).stream()
                .map(VideoSegment::getMediaDuration).collect(Collectors.toList()));

        // The first annotation of the first segment, read through the segment's annotation
        // collection.
        Annotation presenter = headlines.getAnnotations().iterator().next();
        assertEquals("news01_a1", presenter.getId());
        assertEquals("Person", presenter.getType());
        assertEquals("Presenter", presenter.getCategory());
        List<Attribute> attributes = new ArrayList<>(presenter.getAttributes());
        assertEquals(2, attributes.size());
        assertEquals("name", attributes.get(0).getName());
        assertEquals("string", attributes.get(0).getDataType());
        assertEquals("Ana Ruiz", attributes.get(0).getValue());
        assertEquals("anchor", attributes.get(1).getValue());
    }

    @Test
    void getDelegateSharesOneDelegateForEqualStates() {
        // An equal state, with the same host and port, is expected to return the very same
        // delegate.
        assertSame(delegate, MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                new MPEG7AnnotationFacadeState("localhost", server.getPort())));
        // A different port makes an unequal state and so a new delegate.
        assertNotSame(delegate, MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                new MPEG7AnnotationFacadeState("localhost", server.getPort() + 1)));
    }

    @Test
    void findAnnotationsFailsOnAMissingAssetOrAnUnreadableDescription(@TempDir Path folder) throws Exception {
        assertThrows(InternalErrorException.class, () -> delegate.findAnnotations("missing"));

        // An unclosed document, so parsing its text fails.
        Files.writeString(folder.resolve("broken.xml"), "<Mpeg7><Description>");
        try (MauiServer other = new MauiServer(folder, 0)) {
            MPEG7AnnotationFacadeDelegate otherDelegate = MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                    new MPEG7AnnotationFacadeState("localhost", other.getPort()));
            // For this unparsable reply the delegate is expected to throw
            // InstanceNotFoundException.
            assertThrows(InstanceNotFoundException.class, () -> otherDelegate.findAnnotations("broken"));
        }
    }
}
