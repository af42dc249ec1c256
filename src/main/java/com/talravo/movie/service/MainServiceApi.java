package com.talravo.movie.service;

/**
 * The binder MainService hands out when it is bound without an action. It has no calls of its
 * own; MyApplication only keeps it while bound.
 */
public interface MainServiceApi extends android.os.IInterface {
	abstract class ServiceStub extends android.os.Binder implements com.talravo.movie.service.MainServiceApi {

		private static final java.lang.String DESCRIPTOR = "com.talravo.movie.service.MainServiceApi";

		public ServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static com.talravo.movie.service.MainServiceApi asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.talravo.movie.service.MainServiceApi))) {
				return ((com.talravo.movie.service.MainServiceApi) iin);
			}
			return new ServiceProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		private static class ServiceProxy implements com.talravo.movie.service.MainServiceApi {
			private android.os.IBinder mRemote;

			ServiceProxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}
		}
	}
}
