/*
 * JUnit 3 test run under PowerMock that checks InventoryCargoManagerPea.isPlanALocationMatch using
 * only mocks. Static calls on Roastery and ContextHelper are stubbed to return null. Three
 * LocPosition mocks act as a truck position, a strad exchange grid position and a yard stowage
 * position, and three WorkInstruction mocks plan a move from the stowage position to each of them.
 * After replay the test asserts the full match table and verifies the instance mocks, which also
 * confirms that each plan's target position was read.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.business.Roastery;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.moves.WorkInstruction;

import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.easymock.EasyMock;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PowerMockIgnore;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit3.PowerMockSuite;
import org.powermock.modules.junit4.PowerMockRunner;

/**
 * Static mocking of these classes needs them loaded by PowerMock's class loader; the ignored
 * packages stay with the system class loader.
 */
@PrepareForTest( { LocPosition.class, Roastery.class, ContextHelper.class })
@RunWith(PowerMockRunner.class)
@PowerMockIgnore({"javax.management.*", "com.yourkit.*", "org.apache.log4j.*"})
public class InventoryCargoManagerMockSaTestSuite extends TestCase {

    // Wraps the class in a PowerMockSuite so a JUnit 3 runner executes it under PowerMock, which
    // the static mocks require.
    public static TestSuite suite() throws Exception {
        return new PowerMockSuite(InventoryCargoManagerMockSaTestSuite.class.getSimpleName(), InventoryCargoManagerMockSaTestSuite.class);
    }

    @SuppressWarnings("unchecked")
    public void testIsTruckPlanALocationMatch() {
        // Exercises InventoryCargoManager.isPlanALocationMatch against mocked positions and work instructions.

        // Dependencies
        PowerMock.mockStatic(Roastery.class);
        // These static stubs are replayed by PowerMock.replayAll but are never passed to a verify
        // call, so their atLeastOnce counts are not checked.
        EasyMock.expect(Roastery.getBean("persister")).andReturn(null).atLeastOnce();
        EasyMock.expect(Roastery.getHibernateApi()).andReturn(null).atLeastOnce();

        PowerMock.mockStatic(ContextHelper.class);
        EasyMock.expect(ContextHelper.getThreadYard()).andReturn(null).atLeastOnce();

        // LocPositions
        LocPosition mockTruckPos = (LocPosition)EasyMock.createMock("mockTruckPos", LocPosition.class);
        EasyMock.expect(mockTruckPos.isTruckPosition()).andReturn(true).anyTimes();
        EasyMock.expect(mockTruckPos.isStradExchangeGrid()).andReturn(false).anyTimes();
        EasyMock.expect(mockTruckPos.isYardPosition()).andReturn(false).anyTimes();
        EasyMock.expect(mockTruckPos.getPosLocType()).andReturn(LocTypeEnum.TRUCK).anyTimes();

        // The exchange grid mock also reports YARD type and a yard position, so only the
        // exchange-grid flag tells it apart from the stowage mock.
        LocPosition mockStradXcghPos = (LocPosition)EasyMock.createMock("mockStradXcghPos", LocPosition.class);
        EasyMock.expect(mockStradXcghPos.isStradExchangeGrid()).andReturn(true).anyTimes();
        EasyMock.expect(mockStradXcghPos.isTruckPosition()).andReturn(false).anyTimes();
        EasyMock.expect(mockStradXcghPos.isYardPosition()).andReturn(true).anyTimes();
        EasyMock.expect(mockStradXcghPos.getPosLocType()).andReturn(LocTypeEnum.YARD).anyTimes();

        LocPosition mockYardStowagePos = (LocPosition)EasyMock.createMock("mockYardStowagePos", LocPosition.class);
        EasyMock.expect(mockYardStowagePos.isStradExchangeGrid()).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isTruckPosition()).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isYardPosition()).andReturn(true).anyTimes();
        EasyMock.expect(mockYardStowagePos.getPosLocType()).andReturn(LocTypeEnum.YARD).anyTimes();

        // isSameLocation calls to mocked LocPositions
        EasyMock.expect(mockTruckPos.isSameLocation(mockTruckPos)).andReturn(true).anyTimes();
        // isSameLocation is true only when a mock is compared with itself; isSamePosition is
        // recorded only on the two yard-type mocks, so a call on the truck mock would fail as
        // unexpected.
        EasyMock.expect(mockTruckPos.isSameLocation(mockStradXcghPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockTruckPos.isSameLocation(mockYardStowagePos)).andReturn(false).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSameLocation(mockTruckPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSameLocation(mockStradXcghPos)).andReturn(true).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSameLocation(mockYardStowagePos)).andReturn(false).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSamePosition(mockTruckPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSamePosition(mockStradXcghPos)).andReturn(true).anyTimes();
        EasyMock.expect(mockStradXcghPos.isSamePosition(mockYardStowagePos)).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSameLocation(mockTruckPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSameLocation(mockStradXcghPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSameLocation(mockYardStowagePos)).andReturn(true).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSamePosition(mockTruckPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSamePosition(mockStradXcghPos)).andReturn(false).anyTimes();
        EasyMock.expect(mockYardStowagePos.isSamePosition(mockYardStowagePos)).andReturn(true).anyTimes();

        // Work Instructions to be tested
        WorkInstruction mockPlanToTruck = (WorkInstruction)EasyMock.createMock("mockPlanToTruck", WorkInstruction.class);
        // Each plan starts at the stowage position; getWiToPosition is atLeastOnce, so verify
        // fails if the manager never reads a plan's target.
        EasyMock.expect(mockPlanToTruck.getWiFromPosition()).andReturn(mockYardStowagePos).anyTimes();
        EasyMock.expect(mockPlanToTruck.getWiToPosition()).andReturn(mockTruckPos).atLeastOnce();

        WorkInstruction mockPlanToStradXchg = (WorkInstruction)EasyMock.createMock("mockPlanToStradXchg", WorkInstruction.class);
        EasyMock.expect(mockPlanToStradXchg.getWiFromPosition()).andReturn(mockYardStowagePos).anyTimes();
        EasyMock.expect(mockPlanToStradXchg.getWiToPosition()).andReturn(mockStradXcghPos).atLeastOnce();

        // Plan to a yard position
        WorkInstruction mockPlanToYard = (WorkInstruction)EasyMock.createMock("mockPlanToYard", WorkInstruction.class);
        EasyMock.expect(mockPlanToYard.getWiFromPosition()).andReturn(mockYardStowagePos).anyTimes();
        EasyMock.expect(mockPlanToYard.getWiToPosition()).andReturn(mockYardStowagePos).atLeastOnce();

        // Static mocks switch to replay through PowerMock and instance mocks through EasyMock;
        // everything called before this point only records expectations.
        PowerMock.replayAll();
        EasyMock.replay(mockTruckPos,
                        mockStradXcghPos,
                        mockYardStowagePos,
                        mockPlanToTruck,
                        mockPlanToStradXchg,
                        mockPlanToYard);

        InventoryCargoManager manager = new InventoryCargoManagerPea();

        // A plan to the truck also matches the exchange grid position, but not the stowage
        // position.
        assertTrue(manager.isPlanALocationMatch(mockPlanToTruck, mockStradXcghPos));
        assertTrue(manager.isPlanALocationMatch(mockPlanToTruck, mockTruckPos));
        assertFalse(manager.isPlanALocationMatch(mockPlanToTruck, mockYardStowagePos));

        // A plan to the exchange grid matches only the exchange grid position.
        assertTrue(manager.isPlanALocationMatch(mockPlanToStradXchg, mockStradXcghPos));
        assertFalse(manager.isPlanALocationMatch(mockPlanToStradXchg, mockTruckPos));
        assertFalse(manager.isPlanALocationMatch(mockPlanToStradXchg, mockYardStowagePos));

        // A plan to a yard position matches only that same position, not the exchange grid
        // position, even though both are yard type.
        assertFalse(manager.isPlanALocationMatch(mockPlanToYard, mockStradXcghPos));
        assertFalse(manager.isPlanALocationMatch(mockPlanToYard, mockTruckPos));

        assertTrue(manager.isPlanALocationMatch(mockPlanToYard, mockYardStowagePos));

        // Verification covers only the six instance mocks.
        EasyMock.verify(mockTruckPos,
                mockStradXcghPos,
                mockYardStowagePos,
                mockPlanToTruck,
                mockPlanToStradXchg,
                mockPlanToYard);
    }

    private static final Logger LOGGER = Logger.getLogger(InventoryCargoManagerMockSaTestSuite.class);
}
