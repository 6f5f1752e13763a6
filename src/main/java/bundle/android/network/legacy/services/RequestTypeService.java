/*
 * Fetches the request types for a client id and turns them into a tree of ordered, named nodes
 * that is stored in Model.requestTypes. getRequestTypeList subscribes on the io scheduler; on a
 * successful response buildRequestTypeTree indexes types and categories by id,
 * processOrderRelations groups them into child lists keyed by parent id, removeEmptyCategories
 * prunes category branches holding no plain types, and each child list is sorted. A UserEvent of
 * type USER_REQUEST_TYPES is posted after every response or error, so listeners read
 * Model.requestTypes only after that event.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.request_type.OrderRelation;
import bundle.android.network.legacy.models.request_type.OrderRelationWrapper;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.RequestTypeCategoryWrapper;
import bundle.android.network.legacy.models.request_type.RequestTypeList;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;
import bundle.android.network.legacy.models.request_type.RequestTypeWrapper;
import bundle.android.network.legacy.services.utils.RestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The type Request type service.
 */
public class RequestTypeService extends AbstractService
{
	private static final String                                    TAG                    = RequestTypeService.class.getSimpleName();
	/**
	 * Matched against an order relation's child type to pick which id map the child id is looked
	 * up in.
	 */
	private static final String                                    ORDERABLE_REQUEST_TYPE = "RequestType";
	private static final String                                    ORDERABLE_REQUEST_TYPE_GROUP =
			"RequestTypeGroup";
	private RequestTypeApi                                         mRequestTypeApi;

	/**
	 * Instantiates a new Request type service.
	 *
	 * @param application the application
	 */
	public RequestTypeService(final PublicStuffApplication application, final boolean includeClientId)
	{
		mRequestTypeApi = RestClient
				.getRestAdapter(application, includeClientId)
				.create(RequestTypeApi.class);
	}

	/**
	 * Gets api.
	 *
	 * @return the api
	 */
	public RequestTypeApi getApi()
	{
		return mRequestTypeApi;
	}

	/**
	 * Gets request type list.
	 *
	 * @param app the app
	 */
	public static void getRequestTypeList(final PublicStuffApplication app, final int clientId)
	{
		final RequestTypeService service = new RequestTypeService(app, false);

		service.getApi()
				.getRequestTypeList(clientId)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<RequestTypeList>()
				{
					@Override
					public final void onComplete()
					{
					}

					@Override
					public final void onError(Throwable e)
					{
						Log.e(TAG, String.valueOf(e.getMessage()));
						// Listeners find no request types and say so.
						EventBus.getDefault().post(new UserEvent(UserEvent.UserResult.USER_REQUEST_TYPES));
					}

					@Override
					public final void onNext(final RequestTypeList response)
					{
						// On a failed status Model.requestTypes keeps whatever value it held
						// before, since only a successful response assigns it.
						if (response != null && response.status != null && response.status.isSuccessful())
						{
							// The whole tree is built and assigned on the io thread, before the
							// event below is posted.
							Model.requestTypes = buildRequestTypeTree(response);
						}
						// A failed status posts the event too; listeners find no request types.
						EventBus.getDefault().post(new UserEvent(UserEvent.UserResult.USER_REQUEST_TYPES));
					}

					@Override
					public final void onSubscribe(final Disposable d)
					{
					}
				});
	}

	private static Map<Integer, List<RequestTypeNode>> buildRequestTypeTree(final RequestTypeList response)
	{
		final Map<Integer, RequestType>               typesMap             = new HashMap<>();
		final Map<Integer, RequestType>               categoriesMap        = new HashMap<>();
		final List<OrderRelation>                     orderRelations       = new ArrayList<>();
		Map<Integer, List<RequestTypeNode>>           orderNodeMap;
		RequestType                                   requestType;
		int                                           id;

		// Wrappers or payloads that are null are skipped; if two request types share an id, the
		// later one replaces the earlier in the map.
		if (response.request_types != null && !response.request_types.isEmpty())
		{
			for (RequestTypeWrapper wrapper : response.request_types)
			{
				if (wrapper != null && wrapper.request_type != null)
				{
					typesMap.put(wrapper.request_type.getId(), wrapper.request_type);
				}
			}
		}

		if (response.categories != null && !response.categories.isEmpty())
		{
			for (RequestTypeCategoryWrapper wrapper : response.categories)
			{
				if (wrapper != null && wrapper.category != null)
				{
					id = wrapper.category.getId();
					// Categories become RequestType objects flagged as categories, so types and
					// groups can share one node type in the tree and be told apart by
					// isCategory().
					requestType = new RequestType();
					requestType.setCategory(true);
					requestType.setId(id);
					requestType.setName(wrapper.category.getName());
					requestType.setDescription(wrapper.category.getDescription());
					categoriesMap.put(id, requestType);
				}
			}
		}

		if (response.order_relations != null && !response.order_relations.isEmpty())
		{
			for (OrderRelationWrapper wrapper : response.order_relations)
			{
				if (wrapper != null && wrapper.order_relation != null)
				{
					orderRelations.add(wrapper.order_relation);
				}
			}
		}

		// The map's keys are parent ids and its values are the children under that parent; pruning
		// starts at key 0, so lists under parents not reachable from 0 are never pruned.
		orderNodeMap = processOrderRelations(orderRelations, typesMap, categoriesMap);
		removeEmptyCategories(orderNodeMap, 0);

		for (List<RequestTypeNode> nodes : orderNodeMap.values())
		{
			// Each sibling list is ordered by RequestTypeNode's own natural ordering.
			Collections.sort(nodes);
		}

		return orderNodeMap;
	}

	private static Map<Integer, List<RequestTypeNode>> processOrderRelations(final List<OrderRelation> relations,
	                                                                         final Map<Integer, RequestType> typesMap,
	                                                                         final Map<Integer, RequestType> groupsMap)
	{
		final Map<Integer, List<RequestTypeNode>> typesTree = new HashMap<>();
		int                                       parentId;
		int                                       childId;
		RequestType                               requestType;

		for (OrderRelation relation : relations)
		{
			requestType = null;
			parentId = relation.getParentOrderableId();
			childId = relation.getChildOrderableId();

			// A child type matching neither constant leaves requestType null, so that relation is
			// dropped below.
			switch (relation.getChildOrderableType())
			{
				case ORDERABLE_REQUEST_TYPE:
					requestType = typesMap.get(childId);
					break;
				case ORDERABLE_REQUEST_TYPE_GROUP:
					requestType = groupsMap.get(childId);
					break;
			}

			// Children missing from both maps or with an empty name are left out of the tree
			// entirely.
			if (requestType == null || TextUtils.isEmpty(requestType.getName()))
			{
				continue;
			}

			// A parent's list is created on its first kept child, so parents with no kept children
			// have no key at all.
			if (!typesTree.containsKey(parentId))
			{
				typesTree.put(parentId, new ArrayList<RequestTypeNode>());
			}

			typesTree.get(parentId)
					.add(new RequestTypeNode(requestType, relation.getOrderIndex()));
		}

		return typesTree;
	}

	private static void removeEmptyCategories(final Map<Integer, List<RequestTypeNode>> typesTree, final int parentId)
	{
		final List<RequestTypeNode> currentNodes = typesTree.get(parentId);
		RequestType                 currentType;
		int                         currentId;

		if (currentNodes == null || currentNodes.isEmpty())
		{
			return;
		}

		// Iterating a copy lets nodes be removed from currentNodes inside the loop without a
		// ConcurrentModificationException.
		for (RequestTypeNode node : new ArrayList<>(currentNodes))
		{
			currentType = node.getRequestType();

			if (!currentType.isCategory())
			{
				continue;
			}

			currentId = currentType.getId();

			// For example, category 5 under root whose only child is an empty category 7 counts 0
			// and is removed from the root list; if 5 also held type 9 it would count 1 and be
			// kept, then recursion into 5 removes 7. A removed category's own entry stays in the
			// map but is no longer reachable from its parent.
			if (getRecursiveChildCount(typesTree, currentId) == 0)
			{
				currentNodes.remove(node);
			}
			else
			{
				removeEmptyCategories(typesTree, currentId);
			}
		}
	}

	/**
	 * Counts the non-category nodes below parentId at any depth, adding each sub-category's count
	 * recursively; a parent with no list or an empty list counts 0.
	 */
	private static int getRecursiveChildCount(final Map<Integer, List<RequestTypeNode>> typesTree, final int parentId)
	{
		int                         count        = 0;
		final List<RequestTypeNode> currentNodes = typesTree.get(parentId);
		RequestType                 currentType;

		if (currentNodes == null || currentNodes.isEmpty())
		{
			return count;
		}

		for (RequestTypeNode node : currentNodes)
		{
			currentType = node.getRequestType();

			if (!currentType.isCategory())
			{
				count++;
			}
			else
			{
				count += getRecursiveChildCount(typesTree, currentType.getId());
			}
		}

		return count;
	}

	/**
	 * The interface Request type api.
	 */
	public interface RequestTypeApi
	{
		/**
		 * Gets request type list.
		 *
		 * @param clientId the client id
		 * @return the request type list
		 */
		@GET("requesttypes_list")
		Observable<RequestTypeList> getRequestTypeList(@Query("client_id")
		                                         int clientId);
	}
}
