/*
 * Manifests cargo lots onto a vessel in parallel, one LoadTask per map entry, on a fixed pool of
 * four threads. Each task receives the vessel visit id, the vessel position, the caller's user
 * context and that entry's list of lot keys, and captures the constructing thread's security
 * context. Inside a persistence callback it loads each lot by key and manifests its full quantity
 * at the given position. The caller waits on each future in submission order, rethrows the first
 * failure found, and shuts the pool down in a finally block.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.security.authentication.context.DefaultSecureContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

public class CargoLotBulkLoad {


	private static final Logger LOGGER = Logger.getLogger(CargoLotBulkLoad.class);

	public static void performCargoLotBulkLoad(String inVesselVisitId, String inNewPosition, Map<BlItem, List<Serializable>> inBlItemCargoLots) {

		// A fresh pool per call caps concurrent BL items at four.
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		List<Future<?>> futureTasks = new ArrayList<Future<?>>(inBlItemCargoLots.size());

		try {
			for (Map.Entry<BlItem, List<Serializable>> blItemListEntry : inBlItemCargoLots.entrySet()) {
				// The user context is read on the calling thread; the worker threads do not share
				// it otherwise.
				Future<?> futureTask = executorService.submit(new LoadTask(inVesselVisitId, inNewPosition, ContextHelper.getThreadUserContext(), blItemListEntry.getValue()));
				futureTasks.add(futureTask);
			}

			// The first failed future stops the wait; tasks still queued or running are not
			// cancelled by the later shutdown.
			for (Future<?> futureTask : futureTasks) {
				try {
					futureTask.get();
				} catch (InterruptedException inE) {
					Thread.currentThread().interrupt();
					LOGGER.error(inE);
					throw new RuntimeException(inE);
				} catch (ExecutionException inE) {
					LOGGER.error(inE);
					// Unchecked causes are rethrown unchanged; checked ones are wrapped.
					if (inE.getCause() instanceof RuntimeException) {
						throw (RuntimeException) inE.getCause();
					}
					throw new RuntimeException(inE.getCause());
				}
			}
		} finally {
			executorService.shutdown();
		}

	}

	/**
	 * Callable that returns true once every lot in its list has been manifested; any failure
	 * reaches the caller through its future.
	 */
	private static final class LoadTask implements Callable<Boolean> {

		private String _vesselVisitId;
		private String _vesselPosition;
		private UserContext _userContext;
		/**
		 * Security context of the thread that created the task, used when the worker thread has no
		 * authentication.
		 */
		private SecurityContext _carinaSecurity;
		private List<Serializable> _inBlItemCargoLots;

		LoadTask(String inVesselVisitId, String inNewPosition, UserContext inUserContext, List<Serializable> inBlItemCargoLots) {
			_vesselVisitId = inVesselVisitId;
			_vesselPosition = inNewPosition;
			_userContext = inUserContext;
			_carinaSecurity = SecurityContextHolder.getContext();
			_inBlItemCargoLots = inBlItemCargoLots;
		}

		@Override
		public Boolean call() throws Exception {
			UserContext userContext = invalidateUserContext(_userContext);
			PersistenceTemplate pt = new PersistenceTemplate(userContext);
			pt.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// An empty key list manifests nothing and still returns true.
					for (Serializable lotGkey : _inBlItemCargoLots) {
						CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
						try {
							getCargoManager().manifestCargoLotOnVessel(_vesselVisitId, _vesselPosition, lot, lot.getQuantity());
						} catch (BizViolation inBizViolation) {
							// The first BizViolation is wrapped and thrown, so later lots in the
							// list are not processed.
							throw BizFailure.wrap(inBizViolation);
						}
					}
				}
			}).throwIfError();
			return true;
		}

		/**
		 * Falls back to the captured security context and its user context when the current thread
		 * is unauthenticated; the cast requires a DefaultSecureContext.
		 */
		private UserContext invalidateUserContext(UserContext inUserContext) {
			if (SecurityContextHolder.getContext().getAuthentication() == null) {
				SecurityContextHolder.setContext(_carinaSecurity);
				return ((DefaultSecureContext)_carinaSecurity).getUserContext();
			}
            return inUserContext;
		}

		private CargoManager getCargoManager() {
			return (CargoManager)Roastery.getBean("cargoManager");
		}

	}

}
