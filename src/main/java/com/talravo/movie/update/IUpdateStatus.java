/*
 * Defines the cross-process callback through which the update service reports progress, an error
 * code, completion or a new version item to a client. The stub decodes transaction codes and calls
 * the abstract methods in the receiving process. The proxy encodes each call into a parcel for the
 * remote binder. onNewVersion is the only call that carries an object. The item is written behind
 * a presence flag, and the receiver writes it back into the reply so the caller's copy can be
 * refreshed.
 */
package com.talravo.movie.update;

public interface IUpdateStatus extends android.os.IInterface {
	static abstract class IUpdateStatusStub extends android.os.Binder implements com.talravo.movie.update.IUpdateStatus {

		private static final java.lang.String DESCRIPTOR = "com.talravo.movie.update.IUpdateStatus";

		/**
		 * The proxy sends these constants by name and the stub switches on them by name, so the
		 * offsets from FIRST_CALL_TRANSACTION only need to stay distinct.
		 */
		static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onNewVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

		public IUpdateStatusStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Uses the same lookup as the service side: null for null, the local object if found in
		 * this process, otherwise a proxy.
		 */
		public static IUpdateStatus asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.talravo.movie.update.IUpdateStatus))) {
				return ((com.talravo.movie.update.IUpdateStatus) iin);
			}
			return new IUpdateStatusProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				this.onProgress(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				this.onError(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onComplete: {
				data.enforceInterface(DESCRIPTOR);
				this.onComplete();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onNewVersion: {
				data.enforceInterface(DESCRIPTOR);
				com.talravo.movie.models.UpdateItem _arg0;
				// A leading int marks presence. 0 means null; any other value means an UpdateItem
				// follows, and its CREATOR rebuilds it.
				if ((0 != data.readInt())) {
					_arg0 = com.talravo.movie.models.UpdateItem.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onNewVersion(_arg0);
				reply.writeNoException();
				// After the call, the item, which the callback may have changed, is written back
				// to the reply with PARCELABLE_WRITE_RETURN_VALUE behind a 1 flag. A null item
				// writes a lone 0.
				if ((_arg0 != null)) {
					reply.writeInt(1);
					_arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class IUpdateStatusProxy implements com.talravo.movie.update.IUpdateStatus {
			private android.os.IBinder mRemote;

			IUpdateStatusProxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onProgress(int progress) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The progress value travels as a single int, and the stub reads it back with
					// readInt, so the write order and read order must match.
					_data.writeInt(progress);
					mRemote.transact(IUpdateStatusStub.TRANSACTION_onProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onError(int message) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message);
					mRemote.transact(IUpdateStatusStub.TRANSACTION_onError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onComplete() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// onComplete carries no payload, only the interface token.
					mRemote.transact(IUpdateStatusStub.TRANSACTION_onComplete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onNewVersion(com.talravo.movie.models.UpdateItem updateItem) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: a non-null item is sent as 1 followed by its fields, and null is
					// sent as a lone 0.
					if ((updateItem != null)) {
						_data.writeInt(1);
						updateItem.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(IUpdateStatusStub.TRANSACTION_onNewVersion, _data, _reply, 0);
					_reply.readException();
					// A non-zero flag in the reply means the receiver returned the item, and its
					// contents are read back into the same object passed in.
					if ((0 != _reply.readInt())) {
						updateItem.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void onProgress(int progress) throws android.os.RemoteException;

	public void onError(int message) throws android.os.RemoteException;

	public void onComplete() throws android.os.RemoteException;

	public void onNewVersion(com.talravo.movie.models.UpdateItem updateItem) throws android.os.RemoteException;

}
