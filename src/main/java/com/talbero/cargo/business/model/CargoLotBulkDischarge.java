/*
 * Discharges cargo lots in parallel, one DischargeTask per map entry, on a fixed pool of four
 * threads. Each task gets only that entry's list of lot keys (the BlItem key is not passed on),
 * the caller's user context, and the security context of the thread that built it. Inside a
 * persistence callback the task loads each lot, discharges its full quantity to the new position
 * and, for a direct move, vans the last discharged lot to the truck position. The caller waits on
 * the futures in submission order, rethrows the first failure it meets, and shuts the pool down in
 * every case.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.LocPosition;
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

public class CargoLotBulkDischarge {


	private static final Logger LOGGER = Logger.getLogger(CargoLotBulkDischarge.class);

	public static void performCargoLotBulkDischarge(LocPosition inNewPosition, Map<BlItem, List<Serializable>> inBlItemCargoLots, Boolean inIsMoveDirect, LocPosition inTruckPos, Boolean inIsTruckComplete) {

		// A new pool is made on each call, so at most four BL items' lot lists are worked on at
		// once.
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		List<Future<?>> futureTasks = new ArrayList<Future<?>>(inBlItemCargoLots.size());

		try {
			for (Map.Entry<BlItem, List<Serializable>> blItemListEntry : inBlItemCargoLots.entrySet()) {
				// The user context here, and the security context read in the task constructor,
				// are both taken on the submitting thread so the worker thread can adopt them
				// later.
				Future<?> futureTask = executorService.submit(new DischargeTask(inNewPosition, ContextHelper.getThreadUserContext(), blItemListEntry.getValue(), inIsMoveDirect, inTruckPos, inIsTruckComplete));
				futureTasks.add(futureTask);
			}

			// Waiting follows submission order; the first failed future ends the loop, and other
			// tasks keep running because shutdown does not cancel them.
			for (Future<?> futureTask : futureTasks) {
				try {
					futureTask.get();
				} catch (InterruptedException inE) {
					// The interrupt flag is set again before wrapping so code further up can still
					// see the interrupt.
					Thread.currentThread().interrupt();
					LOGGER.error(inE);
					throw new RuntimeException(inE);
				} catch (ExecutionException inE) {
					LOGGER.error(inE);
					// Unchecked failures from the task are rethrown with their own type; checked
					// causes are wrapped in a RuntimeException.
					if (inE.getCause() instanceof RuntimeException) {
						throw (RuntimeException) inE.getCause();
					}
					throw new RuntimeException(inE.getCause());
				}
			}
		} finally {
			// shutdown neither waits for nor interrupts running tasks; it only stops new
			// submissions.
			executorService.shutdown();
		}

	}

	private static final class DischargeTask implements Callable<Boolean> {

		private LocPosition _locPosition;
		private UserContext _userContext;
		/**
		 * Security context of the thread that constructed the task, used as a fallback on the
		 * worker thread.
		 */
		private SecurityContext _carinaSecurity;
		private List<Serializable> _inBlItemCargoLots;
		private Boolean _isMoveDirect;
		private LocPosition _loadPosition;
		private Boolean _isTruckComplete;

		DischargeTask(LocPosition inLocPosition, UserContext inUserContext, List<Serializable> inBlItemCargoLots, Boolean inIsMoveDirect, LocPosition inTruckPos, Boolean inIsTruckComplete) {
			_locPosition = inLocPosition;
			_userContext = inUserContext;
			_carinaSecurity = SecurityContextHolder.getContext();
			_inBlItemCargoLots = inBlItemCargoLots;
			_isMoveDirect = inIsMoveDirect;
			_loadPosition = inTruckPos;
			_isTruckComplete = inIsTruckComplete;
		}

		@Override
		public Boolean call() throws Exception {
			UserContext userContext = invalidateUserContext(_userContext);
			PersistenceTemplate pt = new PersistenceTemplate(userContext);
			pt.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// Holds only the result of the last discharge; with an empty key list it stays
					// null and the van step is skipped.
					CargoLot dischCargoLot = null;
					for (Serializable lotGkey : _inBlItemCargoLots) {
						CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
						try {
							dischCargoLot = getCargoManager().dischargeCargoLot(_locPosition, lot, lot.getQuantity());
						} catch (BizViolation inBizViolation) {
							// A BizViolation on any lot is wrapped and thrown, which ends the loop
							// for the remaining lots.
							throw BizFailure.wrap(inBizViolation);
						}
					}
					// _isMoveDirect is unboxed here, so a null value throws NullPointerException.
					if (_isMoveDirect && dischCargoLot != null) {
						try {
							getCargoManager().vanCargoLot(_loadPosition, dischCargoLot, dischCargoLot.getQuantity(), _isTruckComplete);
						} catch (BizViolation inBizViolation) {
							// A failed van is only logged, so it does not fail the task.
							LOGGER.warn("error occurs while discharge" + inBizViolation);
						}
					}
				}
			}).throwIfError();
			return true;
		}

		/**
		 * When the worker thread has no authentication, installs the captured security context and
		 * returns the user context held in it; the cast throws ClassCastException if that context
		 * is not a DefaultSecureContext. Otherwise the passed user context is kept.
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
