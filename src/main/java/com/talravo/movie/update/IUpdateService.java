/*
 * Defines the cross-process update service with three calls: request an update check, register a
 * status callback and unregister one. The stub runs in the service process. It decodes each
 * incoming transaction code and dispatches it to the abstract methods. The proxy runs in the
 * client and encodes each call as a parcel sent through the remote binder. Both sides must agree
 * on the descriptor and the transaction numbers, because the proxy writes them and the stub checks
 * them.
 */
package com.talravo.movie.update;

public interface IUpdateService extends android.os.IInterface {
	static abstract class IUpdateServiceStub extends android.os.Binder implements com.talravo.movie.update.IUpdateService {

		private static final java.lang.String DESCRIPTOR = "com.talravo.movie.update.IUpdate";

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Changing an offset changes
		 * which method an incoming code reaches.
		 */
		static final int TRANSACTION_checkUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

		public IUpdateServiceStub() {
			// attachInterface lets queryLocalInterface find this object when the caller is in the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder and the object itself when it lives in this process.
		 * Otherwise it returns a proxy that forwards calls over the binder.
		 */
		public static com.talravo.movie.update.IUpdateService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.talravo.movie.update.IUpdateService))) {
				return ((com.talravo.movie.update.IUpdateService) iin);
			}
			return new IUpdateServiceProxy(obj);

		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION is the system's descriptor query, and answering with
			// DESCRIPTOR lets callers check which interface they reached.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_checkUpdate: {
				// enforceInterface checks the token that the proxy wrote first, and throws if it
				// does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				this.checkUpdate();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				com.talravo.movie.update.IUpdateStatus _arg0;
				// The callback arrives as a binder and is wrapped by the status stub's
				// asInterface. A local callback is used directly, a remote one gets a proxy, and a
				// null binder gives null.
				_arg0 = com.talravo.movie.update.IUpdateStatus.IUpdateStatusStub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				com.talravo.movie.update.IUpdateStatus _arg0;
				_arg0 = com.talravo.movie.update.IUpdateStatus.IUpdateStatusStub.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class IUpdateServiceProxy implements com.talravo.movie.update.IUpdateService {
			private android.os.IBinder mRemote;

			IUpdateServiceProxy(android.os.IBinder remote) {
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
			public void checkUpdate() throws android.os.RemoteException {
				// Each proxy call takes two parcels from the pool and recycles them in finally,
				// even when transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(IUpdateServiceStub.TRANSACTION_checkUpdate, _data, _reply, 0);
					// readException rethrows on this side any exception the stub reported; on
					// success the stub writes no exception.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(com.talravo.movie.update.IUpdateStatus callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					mRemote.transact(IUpdateServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(com.talravo.movie.update.IUpdateStatus callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					mRemote.transact(IUpdateServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void checkUpdate() throws android.os.RemoteException;

	public void registerCallback(com.talravo.movie.update.IUpdateStatus callback) throws android.os.RemoteException;

	public void unregisterCallback(com.talravo.movie.update.IUpdateStatus callback) throws android.os.RemoteException;

}
