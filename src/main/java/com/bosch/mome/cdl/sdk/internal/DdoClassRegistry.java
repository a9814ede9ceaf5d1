/*
 * Turns a numeric class id into a class literal through one switch that covers the contiguous ids
 * 0 to 214, and throws DdoClassNotFoundException for any other id. It keeps no state, so a single
 * instance can answer any number of lookups in any order. Several ids name classes whose serialize
 * methods appear alongside this one. Those methods read nested objects by class: DiagnosticRecord
 * reads a DtcRequestParams, and ResponseGroup reads ServiceKey and IndexedList lists, and every
 * one of those classes also has an id here.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Implements DdoClassLookup with no fields and no constructor logic; the answer for an id depends
 * only on the case labels below, so changing the table means editing them.
 */
public class DdoClassRegistry implements DdoClassLookup {
    /**
     * Each lookup is a single switch jump with no allocation on success. The declared return type
     * makes the compiler reject any case returning a class that is not a DdoSerializable subtype,
     * so every listed class, the abstract ones included, passes that check. For example, 57 yields
     * DiagnosticRecord, 208 yields StringPairRecord, and 215 or -1 reach the throw after the
     * switch.
     */
    public Class<? extends DdoSerializable> getClassById(int classId) throws DdoClassNotFoundException {
        // The ids are the case labels themselves, so moving a class to another label changes what
        // every existing holder of that id resolves to; a new class can take 215 without
        // disturbing any current mapping.
        switch (classId) {
            // Zero is a real id: an int still at its default value resolves to StringPayload
            // rather than failing.
            case 0: {
                return StringPayload.class;
            }
            // Every case returns at once, so none falls through into the next label or into the
            // throw after the switch.
            case 1: {
                return IdentMapData.class;
            }
            case 2: {
                return DDOSessionContextData.class;
            }
            case 3: {
                return DefaultPayload2.class;
            }
            case 4: {
                return TypedPair.class;
            }
            case 5: {
                return ValueMap.class;
            }
            case 6: {
                return LinkedReference.class;
            }
            case 7: {
                return Descriptor.class;
            }
            case 8: {
                return IntegerWrapper.class;
            }
            case 9: {
                return IndexedRecord.class;
            }
            case 10: {
                return ModuleIdentity.class;
            }
            case 11: {
                return PairRefPayload.class;
            }
            case 12: {
                return MasterActualValue.class;
            }
            case 13: {
                return DataElement.class;
            }
            case 14: {
                return SimpleSequencedRecord.class;
            }
            case 15: {
                return ServiceCallConfig.class;
            }
            case 16: {
                return DiagRecord.class;
            }
            case 17: {
                return DataMap.class;
            }
            case 18: {
                return TaggedAmount.class;
            }
            case 19: {
                return SoftIdentSet.class;
            }
            case 20: {
                return ObjectRefBlock.class;
            }
            case 21: {
                return DtcClearData.class;
            }
            case 22: {
                return BareRecord.class;
            }
            case 23: {
                return CompositeListExpression.class;
            }
            // VisitableElement is the parent of NodePairRecord (id 174), whose serialize calls
            // this class's serialize before reading its own two fields.
            case 24: {
                return VisitableElement.class;
            }
            case 25: {
                return ValueWrapper.class;
            }
            // FilterRecord extends StringValue3 (id 154); its serialize runs the parent's read
            // first and then reads an action and four byte arrays.
            case 26: {
                return FilterRecord.class;
            }
            case 27: {
                return NamedItemList.class;
            }
            case 28: {
                return DtcSnapshot.class;
            }
            case 29: {
                return DualRefPayload.class;
            }
            case 30: {
                return IdentRecord.class;
            }
            case 31: {
                return SortedLabeledValue.class;
            }
            // AbstractMessage is abstract and adds nothing beyond DtcFilter (id 84) and
            // TaskRunner; it meets the return type through DtcFilter.
            case 32: {
                return AbstractMessage.class;
            }
            case 33: {
                return EmptyMessage.class;
            }
            case 34: {
                return IdentificationQuery.class;
            }
            case 35: {
                return NamedRecord2.class;
            }
            case 36: {
                return ByteDataRecord.class;
            }
            case 37: {
                return ReferenceValue.class;
            }
            // DtcRequestParams is the class that DiagnosticRecord (id 57) passes to readObject for
            // its info field.
            case 38: {
                return DtcRequestParams.class;
            }
            case 39: {
                return DdoMapTerm.class;
            }
            case 40: {
                return SystemSoftCriteria.class;
            }
            case 41: {
                return NamedRecord.class;
            }
            case 42: {
                return ObjectReferenceNode.class;
            }
            case 43: {
                return TextRecord.class;
            }
            case 44: {
                return NameRecord.class;
            }
            case 45: {
                return SequencedRecord.class;
            }
            case 46: {
                return ComConfig.class;
            }
            case 47: {
                return ActuatorDataRecord.class;
            }
            case 48: {
                return IndexedEntry.class;
            }
            case 49: {
                return VariableConfig.class;
            }
            case 50: {
                return IndexedEntry2.class;
            }
            case 51: {
                return SimpleMessage.class;
            }
            case 52: {
                return CodedValue.class;
            }
            case 53: {
                return ResponseActuator.class;
            }
            case 54: {
                return CodedException.class;
            }
            case 55: {
                return ChildTemplateGroup.class;
            }
            case 56: {
                return EntryItem.class;
            }
            // DiagnosticRecord extends AbstractEntity (id 186) and reads a label, a
            // DtcRequestParams and a timestamp after the parent's fields.
            case 57: {
                return DiagnosticRecord.class;
            }
            case 58: {
                return RefReferenceNode.class;
            }
            case 59: {
                return TypedValue.class;
            }
            case 60: {
                return ValueRecord.class;
            }
            case 61: {
                return StringMapRecord.class;
            }
            case 62: {
                return DdoNamedEntry.class;
            }
            case 63: {
                return ReadParams.class;
            }
            case 64: {
                return SelectionCommand.class;
            }
            case 65: {
                return IndexedValue.class;
            }
            case 66: {
                return PartSelector.class;
            }
            case 67: {
                return FieldPair.class;
            }
            case 68: {
                return MappedValues.class;
            }
            case 69: {
                return BigIntegerRange.class;
            }
            case 70: {
                return BigByteValue.class;
            }
            case 71: {
                return ObjectListEntry.class;
            }
            case 72: {
                return ExpressionPair.class;
            }
            case 73: {
                return ResourceRef.class;
            }
            case 74: {
                return DdoPidWrapper.class;
            }
            case 75: {
                return BaseRecord.class;
            }
            case 76: {
                return NegativeResponseTable.class;
            }
            case 77: {
                return EmptyPayload.class;
            }
            case 78: {
                return LongTripleRecord.class;
            }
            case 79: {
                return DataUsageConsent.class;
            }
            case 80: {
                return ParameterSet.class;
            }
            case 81: {
                return RangedValue.class;
            }
            case 82: {
                return SingleRefPayload.class;
            }
            case 83: {
                return ConfigSection.class;
            }
            // DtcFilter is the parent of AbstractMessage (id 32) and AbstractPayload (id 122), and
            // it is the class NodePairRecord passes to readObject for both of its fields.
            case 84: {
                return DtcFilter.class;
            }
            case 85: {
                return ValuePair2.class;
            }
            // Node is the parent of AbstractRecordBase (id 137), which adds no members of its own.
            case 86: {
                return Node.class;
            }
            case 87: {
                return ModuleSpec.class;
            }
            case 88: {
                return StringValue2.class;
            }
            case 89: {
                return IndexedName.class;
            }
            case 90: {
                return DdoPduComm.class;
            }
            case 91: {
                return NumericValueNode.class;
            }
            case 92: {
                return ItemListHolder.class;
            }
            case 93: {
                return DecisionConfig.class;
            }
            case 94: {
                return BooleanValue2.class;
            }
            case 95: {
                return ConfigEntry.class;
            }
            case 96: {
                return CompositeParameter.class;
            }
            case 97: {
                return TwoOperandNode.class;
            }
            case 98: {
                return BusInterfaceConfig.class;
            }
            case 99: {
                return DefaultPair.class;
            }
            case 100: {
                return SwitchEmptyValue.class;
            }
            case 101: {
                return NestedDtcMessage.class;
            }
            case 102: {
                return VisitableNode.class;
            }
            case 103: {
                return CompositeNode.class;
            }
            case 104: {
                return RangeRecord.class;
            }
            case 105: {
                return ValueNode.class;
            }
            case 106: {
                return ItemSelection.class;
            }
            case 107: {
                return ZeroIntegerString.class;
            }
            case 108: {
                return HistoryRecord.class;
            }
            case 109: {
                return AbstractRecord.class;
            }
            case 110: {
                return StatePair.class;
            }
            case 111: {
                return IdentifierListHolder.class;
            }
            case 112: {
                return ChainedReference.class;
            }
            case 113: {
                return BigIntValue.class;
            }
            case 114: {
                return NodePair2.class;
            }
            case 115: {
                return DivideNode.class;
            }
            case 116: {
                return SubItem.class;
            }
            case 117: {
                return NamedReference2.class;
            }
            case 118: {
                return StringValueWrapper.class;
            }
            case 119: {
                return LineMode.class;
            }
            case 120: {
                return ActionSpec.class;
            }
            case 121: {
                return ItemList2.class;
            }
            // AbstractPayload is abstract and, like AbstractMessage at id 32, extends DtcFilter
            // without adding members.
            case 122: {
                return AbstractPayload.class;
            }
            case 123: {
                return NamedValue.class;
            }
            case 124: {
                return NamedRef.class;
            }
            case 125: {
                return RefNode.class;
            }
            case 126: {
                return RangedValue2.class;
            }
            case 127: {
                return DefaultPayload.class;
            }
            case 128: {
                return ListRecord2.class;
            }
            case 129: {
                return StringLiteralTerm.class;
            }
            case 130: {
                return TypedReference.class;
            }
            case 131: {
                return StringListEntity.class;
            }
            case 132: {
                return IntegerLongRecord.class;
            }
            case 133: {
                return ItemList.class;
            }
            case 134: {
                return NamedAttributes.class;
            }
            case 135: {
                return DiagnosticInfo.class;
            }
            case 136: {
                return ActuatorConfigRecord.class;
            }
            // AbstractRecordBase extends Node (id 86) and is itself abstract; the switch returns
            // it like any concrete class.
            case 137: {
                return AbstractRecordBase.class;
            }
            case 138: {
                return ValueListHolder.class;
            }
            case 139: {
                return NumericValue.class;
            }
            case 140: {
                return CodedValue2.class;
            }
            case 141: {
                return Entry.class;
            }
            case 142: {
                return NamedVersion.class;
            }
            case 143: {
                return DiagnosticRequest.class;
            }
            // ResponseGroup reads a label, a list of ServiceKey (id 187) and a list of IndexedList
            // (id 166), so its data refers to two other classes listed here.
            case 144: {
                return ResponseGroup.class;
            }
            case 145: {
                return StringNode.class;
            }
            case 146: {
                return BigNumberValue.class;
            }
            case 147: {
                return ByteRecord.class;
            }
            case 148: {
                return DtcFilterPair.class;
            }
            case 149: {
                return UuidEntry.class;
            }
            case 150: {
                return IndexedReference.class;
            }
            case 151: {
                return CodeLabelPair.class;
            }
            case 152: {
                return Node2.class;
            }
            case 153: {
                return DataItem.class;
            }
            // StringValue3 is the parent of FilterRecord (id 26); FilterRecord's hashCode and
            // equals start from this class's versions.
            case 154: {
                return StringValue3.class;
            }
            case 155: {
                return ExtendedRecord.class;
            }
            case 156: {
                return EmptyRecord.class;
            }
            case 157: {
                return VisitableM.class;
            }
            case 158: {
                return ValuePair.class;
            }
            case 159: {
                return ListContainer.class;
            }
            case 160: {
                return TaskPair.class;
            }
            case 161: {
                return ResponseValue.class;
            }
            case 162: {
                return NamedChildren.class;
            }
            case 163: {
                return AbstractPidRef.class;
            }
            case 164: {
                return ParameterizedRef.class;
            }
            case 165: {
                return FreezeFrameSpec.class;
            }
            // IndexedList holds an int index and a ServiceKey list, and it is also the element
            // class of ResponseGroup's groups list.
            case 166: {
                return IndexedList.class;
            }
            case 167: {
                return PayloadElement.class;
            }
            case 168: {
                return FieldRecord.class;
            }
            case 169: {
                return NumericCopyNode.class;
            }
            case 170: {
                return IndexedEntry3.class;
            }
            case 171: {
                return Condition.class;
            }
            case 172: {
                return NumericValueHolder.class;
            }
            case 173: {
                return DetailInfo.class;
            }
            // NodePairRecord extends VisitableElement (id 24), reads two DtcFilter objects (id 84)
            // and passes itself to a NodeVisitor through accept.
            case 174: {
                return NodePairRecord.class;
            }
            case 175: {
                return StringValue.class;
            }
            case 176: {
                return IntegerValue.class;
            }
            case 177: {
                return BinaryPayload.class;
            }
            case 178: {
                return ConnectionConfig.class;
            }
            case 179: {
                return SequenceEntry.class;
            }
            case 180: {
                return SingleFieldRecord.class;
            }
            case 181: {
                return EntryList.class;
            }
            case 182: {
                return PairValue.class;
            }
            case 183: {
                return TaskBase.class;
            }
            case 184: {
                return AbstractDtcMessage.class;
            }
            case 185: {
                return LinkedReferenceFlags.class;
            }
            // AbstractEntity is the parent of DiagnosticRecord, IndexedList, ResponseGroup and
            // StringPairRecord; each of their serialize methods calls this class's serialize
            // before its own reads.
            case 186: {
                return AbstractEntity.class;
            }
            // ServiceKey is the element class of the entries lists read by IndexedList (id 166)
            // and ResponseGroup (id 144).
            case 187: {
                return ServiceKey.class;
            }
            case 188: {
                return ListRecord.class;
            }
            case 189: {
                return ConnectEventData.class;
            }
            case 190: {
                return DdoTextStep.class;
            }
            case 191: {
                return DtcCollection.class;
            }
            case 192: {
                return TaggedAttributes.class;
            }
            case 193: {
                return DdoActuatorStep.class;
            }
            case 194: {
                return ValueHolder.class;
            }
            case 195: {
                return IdentConfigBlock.class;
            }
            case 196: {
                return CompositeKey.class;
            }
            case 197: {
                return SystemSoftIndexes.class;
            }
            case 198: {
                return OrderedReferencePair.class;
            }
            case 199: {
                return ModeRecord.class;
            }
            case 200: {
                return DtcListData.class;
            }
            case 201: {
                return CompositeDataRecord.class;
            }
            case 202: {
                return PayloadContainer.class;
            }
            case 203: {
                return CompositeRecord.class;
            }
            case 204: {
                return KeyedVisitable.class;
            }
            case 205: {
                return TextNode.class;
            }
            case 206: {
                return ItemListHolder2.class;
            }
            case 207: {
                return BinaryExpression.class;
            }
            // StringPairRecord reads two strings after the AbstractEntity fields and compares
            // instances by those two strings alone.
            case 208: {
                return StringPairRecord.class;
            }
            case 209: {
                return ThreeKeyRecord.class;
            }
            case 210: {
                return DdoListTerm.class;
            }
            case 211: {
                return ObjectHolder.class;
            }
            case 212: {
                return ControllerRecord.class;
            }
            case 213: {
                return ModuleList.class;
            }
            // 214 is the highest id; any value above it falls out of the switch to the exception
            // below.
            case 214: {
                return DescribedName.class;
            }
        }
        // Reached only for ids below 0 or above 214; the message embeds the id in decimal, so a
        // call with 300 reports a message naming 300 and the caller sees the failing value.
        throw new DdoClassNotFoundException(
                "Could not find DDO class " + classId + " in SerializerRegistry");
    }
}
