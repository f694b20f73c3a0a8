/*
 * Defines three request presets, JSON, gzip and protobuf, each as a RequestConfig made of a
 * Content-Type header and two encoder lists. Each Lazy field builds its preset on first access and
 * then reuses that one config. Calling a create method directly builds a fresh config every time.
 */
package com.appodeal.ads.network.httpclients;

import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import unnamed.LazyFactory;
import unnamed.MapFactory;
import unnamed.ListUtils2;
import unnamed.PairFactory;
import unnamed.CollectionIndexUtils;

import com.appodeal.ads.network.encoders.GzipEncoder;
import com.appodeal.ads.network.encoders.TextEncoder;

public abstract class RequestTypes {
   public static final Lazy jsonConfig = LazyFactory.lazy(RequestTypes::createJsonConfig);
   public static final Lazy gzipConfig = LazyFactory.lazy(RequestTypes::createGzipConfig);
   public static final Lazy protobufConfig = LazyFactory.lazy(RequestTypes::createProtobufConfig);

   public static final RequestConfig createJsonConfig() {
      // Header values are lists, so one name can carry several values; each preset sets exactly
      // one.
      Map headers = MapFactory.mapOf(PairFactory.pairOf("Content-Type", ListUtils2.singletonListOf("application/json; charset=UTF-8")));
      // JSON bodies get no encoders in either list.
      List gzipEncoders = CollectionIndexUtils.emptyList();
      List logEncoders = CollectionIndexUtils.emptyList();
      return new RequestConfig(headers, gzipEncoders, logEncoders);
   }

   public static final RequestConfig createGzipConfig() {
      Map headers = MapFactory.mapOf(PairFactory.pairOf("Content-Type", ListUtils2.singletonListOf("text/plain; charset=UTF-8")));
      // TextEncoder is listed first and GzipEncoder second; the log list below holds only
      // TextEncoder, so it has no gzip step.
      List gzipEncoders = CollectionIndexUtils.listOf(TextEncoder.INSTANCE, GzipEncoder.INSTANCE);
      List logEncoders = ListUtils2.singletonListOf(TextEncoder.INSTANCE);
      return new RequestConfig(headers, gzipEncoders, logEncoders);
   }

   public static final RequestConfig createProtobufConfig() {
      Map headers = MapFactory.mapOf(PairFactory.pairOf("Content-Type", ListUtils2.singletonListOf("application/x-protobuf")));
      // Protobuf uses TextEncoder alone in both lists, with no gzip step.
      List gzipEncoders = ListUtils2.singletonListOf(TextEncoder.INSTANCE);
      List logEncoders = ListUtils2.singletonListOf(TextEncoder.INSTANCE);
      return new RequestConfig(headers, gzipEncoders, logEncoders);
   }
}
