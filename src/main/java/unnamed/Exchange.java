/*
 * Ties one request and response on a call to its codec and connection, and reports when either
 * body finishes or fails. RequestBodySink and ResponseBodySource wrap the body streams and enforce
 * the declared content length. Each reaches finish through its own complete at most once, and
 * finish records any failure before handing the outcome to RealCall.messageDone. trackFailure,
 * holding the connection's lock, decides from the kind of error whether the connection takes no
 * new exchanges and whether route failures are counted. Checked IOExceptions pass out of
 * overriding methods through rethrowUnchecked, which throws them unchanged without declaring them.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class Exchange {
   /**
    * Set by trackFailure and never cleared in this class.
    */
   public boolean failed;
   public final RealCall call;
   public final ExchangeFinder finder;
   public final ExchangeCodec codec;
   public final RealConnection connection;

   public Exchange(RealCall call, BaseHolder eventListener, ExchangeFinder finder, ExchangeCodec codec) {
      this.call = call;
      this.finder = finder;
      this.codec = codec;
      this.connection = codec.getConnection();
   }

   /**
    * The returned exception is whatever messageDone gives back, and body streams throw that value
    * in place of their own.
    */
   public final IOException finish(boolean responseDone, boolean requestDone, IOException e) {
      if (e != null) {
         this.trackFailure(e);
      }

      if (requestDone && e != null) {
         BaseHolder listener = BaseHolder.DEFAULT;
      }

      if (responseDone && e != null) {
         BaseHolder listener = BaseHolder.DEFAULT;
      }

      return this.call.messageDone(this, requestDone, responseDone, e);
   }

   /**
    * A null builder from the codec is returned as is. Otherwise the builder is tagged with this
    * exchange, and an IOException is recorded through trackFailure before it is rethrown.
    */
   public final Response.Builder readResponseHeaders(boolean expectContinue) {
      try {
         try {
            if (false) {
               throw (IOException)null;
            }
            Response.Builder response = this.codec.readResponseHeaders(expectContinue);
            if (response == null) {
               return response;
            }
            response.exchange = this;
            return response;
         } catch (IOException e) {
            BaseHolder listener = BaseHolder.DEFAULT;
            this.trackFailure(e);
            throw e;
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * The lock guards the connection's counters and flags while they change. A refused stream is
    * tolerated once: refusedStreamCount going from 0 to 1 marks nothing, and going from 1 to 2
    * stops new exchanges. Any other stream reset marks the connection unless it is CANCEL on a
    * call already canceled. For other errors, only a non-HTTP/2 connection or a shutdown is
    * marked. A route failure is reported to the client only if the connection never succeeded.
    */
   public final void trackFailure(IOException e) {
      this.failed = true;
      this.finder.trackFailure(e);
      RealConnection realConnection = this.codec.getConnection();
      RealCall call = this.call;
      synchronized (realConnection) {
         if (e instanceof StreamResetException) {
            if (((StreamResetException)e).errorCode == ErrorCode.REFUSED_STREAM) {
               if (++realConnection.refusedStreamCount > 1) {
                  realConnection.noNewExchanges = true;
                  realConnection.routeFailureCount++;
               }
            } else if (((StreamResetException)e).errorCode != ErrorCode.CANCEL || !call.canceled) {
               realConnection.noNewExchanges = true;
               realConnection.routeFailureCount++;
            }
         } else if (realConnection.http2Connection == null || e instanceof ConnectionShutdownException) {
            realConnection.noNewExchanges = true;
            if (realConnection.successCount == 0) {
               RealConnection.connectFailed(call.client, realConnection.route, e);
               realConnection.routeFailureCount++;
            }
         }
      }
   }

   /**
    * T is inferred as an unchecked type at each call site, so a checked exception passes the
    * compiler and is thrown unchanged. Returning RuntimeException lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
      throw (T)t;
   }

   public final class RequestBodySink extends ForwardingSink {
      public boolean reported;
      public long bytesSent;
      public boolean closed;
      /**
       * A value of -1 means the length is unknown and turns the length checks off.
       */
      public final long contentLength;

      public RequestBodySink(Sink delegate, long contentLength) {
         super(delegate);
         this.contentLength = contentLength;
      }

      @Override
      public final void close() {
         try {
            if (this.closed) {
               return;
            }

            this.closed = true;
            if (this.contentLength != -1L && this.bytesSent != this.contentLength) {
               ProtocolException exception = new ProtocolException("unexpected end of stream");
               throw exception;
            }

            try {
               if (false) {
                  throw (IOException)null;
               }
               super.close();
               this.complete((IOException)null);
            } catch (IOException e) {
               throw this.complete(e);
            }
         } catch (Throwable t) {
            throw rethrowUnchecked(t);
         }
      }

      /**
       * Only the first call forwards to finish with requestDone true. Later calls return e
       * unchanged.
       */
      public final <E extends IOException> E complete(E e) {
         if (this.reported) {
            return e;
         } else {
            this.reported = true;
            return (E)Exchange.this.finish(false, true, e);
         }
      }

      @Override
      public final void flush() {
         try {
            try {
               if (false) {
                  throw (IOException)null;
               }
               super.flush();
            } catch (IOException e) {
               throw this.complete(e);
            }
         } catch (Throwable t) {
            throw rethrowUnchecked(t);
         }
      }

      @Override
      public final void write(TaskTrigger source, long byteCount) {
         try {
            if (!this.closed) {
               // Checked before writing: with contentLength 100, bytesSent 80 and byteCount 30,
               // the total of 110 gives "expected 100 bytes but received 110". bytesSent grows
               // only after the delegate write succeeds.
               if (this.contentLength != -1L && this.bytesSent + byteCount > this.contentLength) {
                  ProtocolException exception = new ProtocolException(
                     StringBuilders.of(this.contentLength, "expected ", " bytes but received ").append(this.bytesSent + byteCount).toString()
                  );
                  throw exception;
               } else {
                  try {
                     if (false) {
                        throw (IOException)null;
                     }
                     this.delegate.write(source, byteCount);
                     this.bytesSent += byteCount;
                  } catch (IOException e) {
                     throw this.complete(e);
                  }
               }
            } else {
               ActionBarHelper.illegalState("closed");
            }
         } catch (Throwable t) {
            throw rethrowUnchecked(t);
         }
      }
   }

   /**
    * Completes at end of stream, on reaching the declared length, on close or on error. A
    * contentLength of 0 completes at once in the constructor.
    */
   public final class ResponseBodySource extends ForwardingSource {
      public long totalBytesRead;
      public boolean completed;
      public boolean closed;
      public final long contentLength;
      /**
       * Cleared by the first read or by a successful completion.
       */
      public boolean awaitingFirstByte;

      public ResponseBodySource(Source delegate, long contentLength) {
         super(delegate);
         this.contentLength = contentLength;
         this.awaitingFirstByte = true;
         if (this.contentLength == 0L) {
            this.complete((IOException)null);
         }
      }

      @Override
      public final long read(TaskTrigger sink, long byteCount) {
         try {
            if (this.closed) {
               ActionBarHelper.illegalState("closed");
               return 0L;
            } else {
               long bytesRead;
               try {
                  if (false) {
                     throw (IOException)null;
                  }
                  bytesRead = this.delegate.read(sink, byteCount);
                  if (this.awaitingFirstByte) {
                     this.awaitingFirstByte = false;
                  }

                  // End of stream completes the body and is passed on as -1.
                  if (bytesRead == -1L) {
                     this.complete((IOException)null);
                     return -1L;
                  }
               } catch (IOException e) {
                  throw this.complete(e);
               }

               long newTotalBytesRead = this.totalBytesRead + bytesRead;
               try {
                  if (this.contentLength != -1L && newTotalBytesRead > this.contentLength) {
                     throw new ProtocolException("expected " + this.contentLength + " bytes but received " + newTotalBytesRead);
                  }

                  this.totalBytesRead = newTotalBytesRead;
                  // With contentLength 100 and 90 bytes already read, a read of 10 completes the
                  // body but still returns 10. Overshooting throws ProtocolException through
                  // complete, so the failure reaches finish.
                  if (newTotalBytesRead == this.contentLength) {
                     this.complete((IOException)null);
                  }

                  return bytesRead;
               } catch (IOException e) {
                  throw this.complete(e);
               }
            }
         } catch (Throwable t) {
            throw this.rethrowUnchecked(t);
         }
      }

      @Override
      public final void close() throws IOException {
         if (this.closed) {
            return;
         }

         this.closed = true;

         try {
            super.close();
            this.complete((IOException)null);
         } catch (IOException e) {
            throw this.complete(e);
         }
      }

      /**
       * Only the first call forwards to finish with responseDone true. Later calls return e
       * unchanged.
       */
      public final <E extends IOException> E complete(E e) {
         if (this.completed) {
            return e;
         } else {
            this.completed = true;
            if (e == null && this.awaitingFirstByte) {
               this.awaitingFirstByte = false;
            }

            return (E)Exchange.this.finish(true, false, e);
         }
      }

      private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
         throw (T)t;
      }
   }
}
